/*
 * Converts MaterialSavedModel to and from a kotlinx.serialization structure of thirty named
 * elements. One static descriptor, built once with the names in index order, is shared by
 * serialize, deserialize and childSerializers, so all three must agree on positions 0 to 29.
 * deserialize takes elements in whatever order the decoder reports their indexes. It records each
 * one it sees in a bit mask and passes that mask, with the values, to the model's constructor.
 * serialize opens a structure, lets the model's own write method emit the fields, then closes the
 * structure.
 */
package ru.privatix.lifenews.domain.api;

import kotlinx.serialization.UnknownFieldException;

import ru.privatix.lifenews.models.MaterialSavedModel;

public final class MaterialSavedModelSerializer implements GeneratedSerializer {
    /**
     * The only instance, created in the static block; the private constructor prevents others.
     */
    public static final MaterialSavedModelSerializer INSTANCE;
    /**
     * Built once in the static block and returned by getDescriptor, so encoding, decoding and
     * childSerializers all see the same element layout.
     */
    private static final kotlinx.serialization.internal.a descriptor;

    static {
        // The instance must exist before the descriptor is built, because the descriptor's
        // constructor is handed this serializer.
        MaterialSavedModelSerializer materialSavedModelSerializer = new MaterialSavedModelSerializer();
        INSTANCE = materialSavedModelSerializer;
        // The count 30 equals the number of names registered below and the length of the array
        // from childSerializers.
        kotlinx.serialization.internal.a generatedDescriptor = new kotlinx.serialization.internal.a("ru.privatix.lifenews.models.MaterialSavedModel", materialSavedModelSerializer, 30);
        // Names are registered in index order: id is element 0 and localPath is element 29.
        // Reordering them without also changing deserialize and childSerializers would pair values
        // with the wrong fields.
        generatedDescriptor.j("id");
        generatedDescriptor.j("mediaType");
        generatedDescriptor.j("description");
        generatedDescriptor.j("locationUsr");
        generatedDescriptor.j("taskId");
        generatedDescriptor.j("title");
        generatedDescriptor.j("status");
        generatedDescriptor.j("statusMessage");
        generatedDescriptor.j("mediaStatus");
        generatedDescriptor.j("fileId");
        generatedDescriptor.j("url");
        generatedDescriptor.j("cover");
        generatedDescriptor.j("storyboard");
        generatedDescriptor.j("duration");
        generatedDescriptor.j("lat");
        generatedDescriptor.j("lon");
        generatedDescriptor.j("streamingUrl");
        generatedDescriptor.j("streamIdd");
        generatedDescriptor.j("price");
        generatedDescriptor.j("hlsUrl");
        generatedDescriptor.j("userId");
        generatedDescriptor.j("contentType");
        generatedDescriptor.j("createdAt");
        generatedDescriptor.j("isLocal");
        generatedDescriptor.j("isAnonymous");
        generatedDescriptor.j("uploadStatus");
        generatedDescriptor.j("uploadProgress");
        generatedDescriptor.j("uploadErrors");
        generatedDescriptor.j("isCoverLoaded");
        generatedDescriptor.j("localPath");
        descriptor = generatedDescriptor;
    }

    private MaterialSavedModelSerializer() {
    }

    /**
     * Returns one serializer per element, in descriptor order. Positions 23, 24, 25, 26 and 28 use
     * plain Boolean, String and Int serializers; every other position is wrapped with
     * ParcelHelper.nullable. These match the fields that deserialize reads with readValue into
     * nullable locals.
     */
    @Override
    public KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        KSerializer id = ParcelHelper.nullable(stringSerializer);
        KSerializer mediaType = ParcelHelper.nullable(stringSerializer);
        KSerializer description = ParcelHelper.nullable(stringSerializer);
        KSerializer locationUsr = ParcelHelper.nullable(stringSerializer);
        KSerializer taskId = ParcelHelper.nullable(stringSerializer);
        KSerializer title = ParcelHelper.nullable(stringSerializer);
        KSerializer status = ParcelHelper.nullable(stringSerializer);
        KSerializer statusMessage = ParcelHelper.nullable(stringSerializer);
        KSerializer mediaStatus = ParcelHelper.nullable(stringSerializer);
        KSerializer fileId = ParcelHelper.nullable(stringSerializer);
        KSerializer url = ParcelHelper.nullable(stringSerializer);
        KSerializer cover = ParcelHelper.nullable(stringSerializer);
        KSerializer storyboard = ParcelHelper.nullable(stringSerializer);
        // Indexes 13 to 15 (duration, lat, lon) use the double serializer; index 22 (createdAt)
        // uses LongSerializer.
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        return new KSerializer[]{id, mediaType, description, locationUsr, taskId, title, status, statusMessage, mediaStatus, fileId, url, cover, storyboard, ParcelHelper.nullable(doubleSerializer), ParcelHelper.nullable(doubleSerializer), ParcelHelper.nullable(doubleSerializer), ParcelHelper.nullable(stringSerializer), ParcelHelper.nullable(stringSerializer), ParcelHelper.nullable(stringSerializer), ParcelHelper.nullable(stringSerializer), ParcelHelper.nullable(stringSerializer), ParcelHelper.nullable(stringSerializer), ParcelHelper.nullable(LongSerializer.INSTANCE), BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, stringSerializer, IntSerializer.INSTANCE, ParcelHelper.nullable(stringSerializer), BooleanSerializer.INSTANCE, ParcelHelper.nullable(stringSerializer)};
    }

    /**
     * Reads one MaterialSavedModel from the decoder. Elements may arrive in any order and any may
     * be missing; unknown indexes abort decoding with an exception.
     */
    @Override
    public MaterialSavedModel deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        ElementVisitor elementVisitor = decoder.beginStructure(serialDescriptor);
        elementVisitor.decodeSequentially();
        // These starting values stand for any element the input leaves out: null for objects,
        // false for the booleans and 0 for uploadProgress. Only seenMask tells the constructor
        // which values really came from the input.
        Long createdAt = null;
        String storyboard = null;
        String localPath = null;
        String uploadErrors = null;
        Double duration = null;
        Double lat = null;
        Double lon = null;
        String streamingUrl = null;
        String streamIdd = null;
        String price = null;
        String hlsUrl = null;
        String userId = null;
        String contentType = null;
        String id = null;
        String mediaType = null;
        String description = null;
        String locationUsr = null;
        String taskId = null;
        String title = null;
        String status = null;
        String statusMessage = null;
        String mediaStatus = null;
        String fileId = null;
        String url = null;
        String cover = null;
        String uploadStatus = null;
        // bit N is set once element N has been read
        int seenMask = 0;
        boolean decoding = true;
        boolean isLocal = false;
        boolean isAnonymous = false;
        int uploadProgress = 0;
        boolean isCoverLoaded = false;
        // Each pass asks the decoder for the next element index and stores that element's value;
        // the loop ends only when -1 is returned.
        while (decoding) {
            int index = elementVisitor.size(serialDescriptor);
            switch (index) {
                // -1 marks the end of the structure's elements.
                case -1:
                    decoding = false;
                    break;
                case 0:
                    // The current value is passed as the last argument, so a repeated element is
                    // read with its earlier value available; on the first read it is null.
                    id = (String) elementVisitor.readValue(serialDescriptor, 0, StringSerializer.INSTANCE, id);
                    seenMask |= 1;
                    break;
                case 1:
                    mediaType = (String) elementVisitor.readValue(serialDescriptor, 1, StringSerializer.INSTANCE, mediaType);
                    seenMask |= 2;
                    break;
                case 2:
                    description = (String) elementVisitor.readValue(serialDescriptor, 2, StringSerializer.INSTANCE, description);
                    seenMask |= 4;
                    break;
                case 3:
                    locationUsr = (String) elementVisitor.readValue(serialDescriptor, 3, StringSerializer.INSTANCE, locationUsr);
                    seenMask |= 8;
                    break;
                case 4:
                    taskId = (String) elementVisitor.readValue(serialDescriptor, 4, StringSerializer.INSTANCE, taskId);
                    // Each bit is 1 shifted left by the index: index 4 gives 0x10, index 13 gives
                    // 0x2000 and index 29 gives 0x20000000. Only bits 0 to 29 are used, so the int
                    // never reaches its sign bit.
                    seenMask |= 0x10;
                    break;
                case 5:
                    title = (String) elementVisitor.readValue(serialDescriptor, 5, StringSerializer.INSTANCE, title);
                    seenMask |= 0x20;
                    break;
                case 6:
                    status = (String) elementVisitor.readValue(serialDescriptor, 6, StringSerializer.INSTANCE, status);
                    seenMask |= 0x40;
                    break;
                case 7:
                    statusMessage = (String) elementVisitor.readValue(serialDescriptor, 7, StringSerializer.INSTANCE, statusMessage);
                    seenMask |= 0x80;
                    break;
                case 8:
                    mediaStatus = (String) elementVisitor.readValue(serialDescriptor, 8, StringSerializer.INSTANCE, mediaStatus);
                    seenMask |= 0x100;
                    break;
                case 9:
                    fileId = (String) elementVisitor.readValue(serialDescriptor, 9, StringSerializer.INSTANCE, fileId);
                    seenMask |= 0x200;
                    break;
                case 10:
                    url = (String) elementVisitor.readValue(serialDescriptor, 10, StringSerializer.INSTANCE, url);
                    seenMask |= 0x400;
                    break;
                case 11:
                    cover = (String) elementVisitor.readValue(serialDescriptor, 11, StringSerializer.INSTANCE, cover);
                    seenMask |= 0x800;
                    break;
                case 12:
                    storyboard = (String) elementVisitor.readValue(serialDescriptor, 12, StringSerializer.INSTANCE, storyboard);
                    seenMask |= 0x1000;
                    break;
                case 13:
                    duration = (Double) elementVisitor.readValue(serialDescriptor, 13, DoubleSerializer.INSTANCE, duration);
                    seenMask |= 0x2000;
                    break;
                case 14:
                    lat = (Double) elementVisitor.readValue(serialDescriptor, 14, DoubleSerializer.INSTANCE, lat);
                    seenMask |= 0x4000;
                    break;
                case 15:
                    lon = (Double) elementVisitor.readValue(serialDescriptor, 15, DoubleSerializer.INSTANCE, lon);
                    seenMask |= 0x8000;
                    break;
                case 16:
                    streamingUrl = (String) elementVisitor.readValue(serialDescriptor, 16, StringSerializer.INSTANCE, streamingUrl);
                    seenMask |= 0x10000;
                    break;
                case 17:
                    streamIdd = (String) elementVisitor.readValue(serialDescriptor, 17, StringSerializer.INSTANCE, streamIdd);
                    seenMask |= 0x20000;
                    break;
                case 18:
                    price = (String) elementVisitor.readValue(serialDescriptor, 18, StringSerializer.INSTANCE, price);
                    seenMask |= 0x40000;
                    break;
                case 19:
                    hlsUrl = (String) elementVisitor.readValue(serialDescriptor, 19, StringSerializer.INSTANCE, hlsUrl);
                    seenMask |= 0x80000;
                    break;
                case 20:
                    userId = (String) elementVisitor.readValue(serialDescriptor, 20, StringSerializer.INSTANCE, userId);
                    seenMask |= 0x100000;
                    break;
                case 21:
                    contentType = (String) elementVisitor.readValue(serialDescriptor, 21, StringSerializer.INSTANCE, contentType);
                    seenMask |= 0x200000;
                    break;
                case 22:
                    createdAt = (Long) elementVisitor.readValue(serialDescriptor, 22, LongSerializer.INSTANCE, createdAt);
                    seenMask |= 0x400000;
                    break;
                case 23:
                    // The non-nullable elements (23 to 26 and 28) are read with dedicated calls
                    // instead of readValue. If they are absent, their locals keep the primitive
                    // defaults, or null for uploadStatus.
                    isLocal = elementVisitor.hasMore(serialDescriptor, 23);
                    seenMask |= 0x800000;
                    break;
                case 24:
                    isAnonymous = elementVisitor.hasMore(serialDescriptor, 24);
                    seenMask |= 0x1000000;
                    break;
                case 25:
                    // uploadStatus is declared non-nullable in childSerializers, yet it stays null
                    // here if element 25 never arrives.
                    uploadStatus = elementVisitor.toText(serialDescriptor, 25);
                    seenMask |= 0x2000000;
                    break;
                case 26:
                    // The int result becomes uploadProgress, element 26.
                    uploadProgress = elementVisitor.indexOf(serialDescriptor, 26);
                    seenMask |= 0x4000000;
                    break;
                case 27:
                    uploadErrors = (String) elementVisitor.readValue(serialDescriptor, 27, StringSerializer.INSTANCE, uploadErrors);
                    seenMask |= 0x8000000;
                    break;
                case 28:
                    isCoverLoaded = elementVisitor.hasMore(serialDescriptor, 28);
                    seenMask |= 0x10000000;
                    break;
                case 29:
                    localPath = (String) elementVisitor.readValue(serialDescriptor, 29, StringSerializer.INSTANCE, localPath);
                    seenMask |= 0x20000000;
                    break;
                default:
                    // Any index outside 0 to 29, other than -1, stops decoding with the offending
                    // index.
                    throw new UnknownFieldException(index);
            }
        }
        // Reached only after -1 ends the loop; an UnknownFieldException leaves the structure open.
        elementVisitor.close(serialDescriptor);
        // The mask goes first and the values follow in descriptor order. For example, input
        // holding only id and createdAt yields seenMask 1 | 0x400000 = 0x400001, with every other
        // argument at its default.
        return new MaterialSavedModel(seenMask, id, mediaType, description, locationUsr, taskId, title, status, statusMessage, mediaStatus, fileId, url, cover, storyboard, duration, lat, lon, streamingUrl, streamIdd, price, hlsUrl, userId, contentType, createdAt, isLocal, isAnonymous, uploadStatus, uploadProgress, uploadErrors, isCoverLoaded, localPath, null);
    }

    /**
     * Returns the shared static descriptor, the same object used for both encoding and decoding.
     */
    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Generic entry point: it casts and forwards, so a value that is not a MaterialSavedModel
     * fails with a ClassCastException.
     */
    @Override
    public void serialize(Encoder encoder, Object value) {
        serialize(encoder, (MaterialSavedModel) value);
    }

    /**
     * Writing follows a strict order: open the structure, let the model write its own fields
     * against the same descriptor, then end the structure with that descriptor.
     */
    public void serialize(Encoder encoder, MaterialSavedModel materialSavedModel) {
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        MaterialSavedModel.write$Self$app_release(materialSavedModel, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    /**
     * Returns the shared empty array, so no type-argument serializers are reported.
     */
    @Override
    public KSerializer[] typeParametersSerializers() {
        return SerializerArrays.EMPTY_SERIALIZERS;
    }
}
