/*
 * Groups many unrelated callback implementations in one class with no instance fields, and callers
 * use it through the shared static instances below. The larger pieces erase a Kotlin type
 * parameter into a projection and list the user's confirmation methods from stored settings.
 * Others build a SQL MERGE statement (write → writeMergeStatement → writeValuesClause), register
 * log encoders and turn a failed Task into an IOException. No method keeps state between calls, so
 * the shared instances differ only by identity.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzne;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import io.requery.query.ExpressionType;
import io.requery.sql.Keyword;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility;
import kotlin.reflect.jvm.internal.impl.types.Variance;

import okhttp3.RequestBody;

import ru.privatix.lifenews.models.ProfileModel;
import ru.privatix.lifenews.repositories.ConfirmationMethod;

public class Companion implements ValueEncoder, Transformer, Visitor, CallFactory, Converter, Resolver, Decoder, ApiMarker3, Handler, Validator, EmptyMarker, Mapper, ContentListener, Factory, Supplier2, Continuation, Marker6, Sink, Reader, Writer{
  /**
   * Each shared instance is a separate object of the same field-less class.
   */
  public static final Companion sharedA = new Companion();
  public static final Companion sharedB = new Companion();
  public static final Companion sharedC = new Companion();
  public static final Companion sharedD = new Companion();
  public static final Companion sharedE = new Companion();
  public static final Companion sharedS = new Companion();
  public static final Companion sharedT = new Companion();
  public static final Companion sharedU = new Companion();
  public static final Companion sharedV = new Companion();
  public static final Companion sharedW = new Companion();
  public static final Companion sharedX = new Companion();
  public static final Companion sharedY = new Companion();
  public static final Companion sharedZ = new Companion();
  public static final Companion sharedUpperA = new Companion();
  public static final Companion sharedUpperB = new Companion();
  public static final Companion sharedUpperC = new Companion();
  public static final Companion sharedUpperD = new Companion();



  /**
   * Chooses the projection for an erased type parameter. Attributes that are not
   * FlexibleTypeAttributes always get an out projection of erasedUpperBound. Otherwise the
   * flexibility decides. Lower-bound flexibility gives an invariant projection of the bound.
   * Upper-bound or inflexible gives an invariant projection when the parameter's variance forbids
   * out positions. If it allows them, the result is an out projection when the bound's constructor
   * has parameters, and a star projection when it has none.
   */
  public static TypeProjection eraseTypeParameter(final TypeParameterDescriptor typeParameter, final TypeAttributes typeAttr, final kotlin.reflect.jvm.internal.impl.types.g typeParameterUpperBoundEraser, final KotlinTypeRef erasedUpperBound) {
    Intrinsics.checkNotNullParameter(typeAttr, "typeAttr");
    Intrinsics.checkNotNullParameter(typeParameterUpperBoundEraser, "typeParameterUpperBoundEraser");
    Intrinsics.checkNotNullParameter(erasedUpperBound, "erasedUpperBound");
    if (!(typeAttr instanceof FlexibleTypeAttributes)) {
      final Variance variance = Variance.OUT_VARIANCE;
      final KotlinTypeRef kotlinTypeRef = erasedUpperBound;
      return new TypeProjectionImpl(kotlinTypeRef, variance);
    }
    FlexibleTypeAttributes attr = (FlexibleTypeAttributes)typeAttr;
    // Attributes not marked flexible are normalised to INFLEXIBLE, so they take the same branch as
    // upper-bound flexibility.
    if (!attr.isFlexible) {
      final JavaTypeFlexibility inflexible = JavaTypeFlexibility.INFLEXIBLE;
      attr = attr.withFlexibility(inflexible);
    }
    final TypeProjection typeProjection;
    switch (attr.flexibility) {
      case FLEXIBLE_LOWER_BOUND: {
        final Variance invariant2 = Variance.INVARIANT;
        final KotlinTypeRef kotlinTypeRef3 = erasedUpperBound;
        typeProjection = new TypeProjectionImpl(kotlinTypeRef3, invariant2);
        break;
      }
      case FLEXIBLE_UPPER_BOUND:
      case INFLEXIBLE: {
        if (!typeParameter.getVariance().getAllowsOutPosition()) {
          final Variance invariant3 = Variance.INVARIANT;
          final SimpleTypeRef kotlinTypeRef = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.a.e(typeParameter).n();
          typeProjection = new TypeProjectionImpl(kotlinTypeRef, invariant3);
          break;
        }
        final List parameters = erasedUpperBound.getConstructor().getParameters();
        Intrinsics.checkNotNullExpressionValue(parameters, "erasedUpperBound.constructor.parameters");
        if (!parameters.isEmpty()) {
          final Variance outVariance = Variance.OUT_VARIANCE;
          typeProjection = new TypeProjectionImpl(erasedUpperBound, outVariance);
          break;
        }
        typeProjection = TypeUtils.makeStarProjection(typeParameter, attr);
        break;
      }
      default:
        throw new NoWhenBranchMatchedException();
    }
    return typeProjection;
  }

  /**
   * Adds methods in a fixed order (PIN_CODE, MAGIC_LINK, SMS_OTP, BIOMETRY), each only when its
   * condition holds. A profile with email and phone, pincode off and no encrypted pin gives
   * [MAGIC_LINK, SMS_OTP]. With no stored profile nothing is added.
   */
  public static List getAvailableConfirmationMethods() {
    final ArrayList list = new ArrayList();
    final ProfileModel userProfileModel2 = ru.privatix.lifenews.domain.api.AppSettings.INSTANCE.getUserProfileModel2();
    if (userProfileModel2 != null) {
      if (Intrinsics.areEqual(userProfileModel2.isPincodeEnabled(), true)) {
        list.add(ConfirmationMethod.PIN_CODE);
      }
      if (userProfileModel2.getEmail() != null) {
        list.add(ConfirmationMethod.MAGIC_LINK);
      }
      if (userProfileModel2.getPhone() != null) {
        list.add(ConfirmationMethod.SMS_OTP);
      }
      // Biometry depends on the encrypted pin in app settings rather than on the profile, but it
      // is checked only when a profile exists.
      if (!StringUtils.isNullOrEmpty(ru.privatix.lifenews.domain.api.AppSettings.INSTANCE.getEncryptedPin2())) {
        list.add(ConfirmationMethod.BIOMETRY);
      }
    }
    return kotlin.collections.d.Y0(list);
  }

  @Override
  public void setLevel(final int n) {
  }

  @Override
  public ImageValue lookup(ImageKey key) {
    Intrinsics.checkParameterIsNotNull(key, "key");
    return null;
  }

  /**
   * Writes the key of one map entry. Plain expressions are written as a name plus a space, and
   * attribute expressions go through writeAttribute. A read-only attribute raises
   * IllegalStateException instead of being written.
   */
  @Override
  public void writeEntry(final QueryWriter qbWriter, final Object o) {
    final Attribute attribute = (Attribute)((Map.Entry)o).getKey();
    switch (attribute.getExpressionType()) {
      default: {
        qbWriter.writeName(attribute.getName(), false);
        qbWriter.space();
        break;
      }
      case ATTRIBUTE: {
        final Entity entity = (Entity)attribute;
        if (!((EntityState)entity).readOnly) {
          qbWriter.writeAttribute(entity);
          break;
        }
        throw new IllegalStateException();
      }
    }
  }

  @Override
  public Object convert(final Object o) {
    // Only a cast: an argument that is not a RequestBody fails here with ClassCastException.
    return (RequestBody)o;
  }

  @Override
  public void reportIncompleteHierarchy(final ClassDescriptor descriptor, final ArrayList list) {
    Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    throw new IllegalStateException("Incomplete hierarchy for class " + (descriptor).getName() + ", unresolved classes " + list);
  }

  @Override
  public void storeBitmap(final ImageKey key, final Bitmap bitmap, final boolean b) {
  }

  @Override
  public boolean isSupported(final float n) {
    throw new IllegalStateException("not implemented");
  }

  @Override
  public PathSegmentBase createSegment() {
    throw new IllegalStateException("not implemented");
  }

  @Override
  public boolean isValid(float n) {
    return false;
  }

  @Override
  public void inferVisibility(final Descriptor descriptor) {
    Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    throw new IllegalStateException("Cannot infer visibility for " + descriptor);
  }


  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public boolean isNotPlatformDependent(final kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.d classDescriptor, final AnnotatedDescriptor annotatedDescriptor) {
    Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
    // XOR with true negates, so the result is true exactly when the annotation is absent.
    return annotatedDescriptor.getAnnotations().hasAnnotation(KotlinInternalNames.PLATFORM_DEPENDENT_FQ_NAME) ^ true;
  }

  /**
   * Together with getMaxScale this gives the range 0 to 1.
   */
  @Override
  public float getMinScale() {
    return 0.0f;
  }

  @Override
  public Object readValue(final Source source) {
    // fail() never returns normally
    Failures.fail(source);
    throw null;
  }

  @Override
  public void write(final QueryBuilder qb, final Object o) {
    // The argument must be a Map keyed by attributes, and the whole statement is built by
    // writeMergeStatement.
    this.writeMergeStatement(qb, (Map)o);
  }

  @Override
  public float getMaxScale() {
    return 1.0f;
  }

  /**
   * Emits '(VALUES (...)) AS val (...) '. The inner list comes from ValuesSource over the keys,
   * and the column list after val repeats the same keys. Both walk map.keySet() of one map, so
   * values and column names line up only while that set iterates in a stable order.
   */
  public void writeValuesClause(final QueryBuilder qb, final Map  map) {
    final QueryWriter qbWriter = qb.writer;
    qbWriter.openParen();
    qbWriter.writeKeyword(Keyword.VALUES);
    qbWriter.openParen();
    final Set set = map.keySet();
    final ValuesSource valuesSource = new ValuesSource(qb, map);
    qbWriter.writeList((Collection)set, valuesSource);
    qbWriter.closeParen();
    qbWriter.closeParen();
    qbWriter.space();
    qbWriter.writeKeyword(Keyword.AS);
    // The alias 'val' must match the name writeMergeStatement uses on the right side of each ON
    // condition.
    qbWriter.writeName("val", false);
    qbWriter.openParen();
    qbWriter.writeValues((Set)map.keySet());
    qbWriter.closeParen();
    qbWriter.space();
  }

  /**
   * Each encoder is registered under both a type and its Value class, so a lookup by either finds
   * the same singleton. Six encoders give twelve registrations.
   */
  public void registerEncoders(final EncoderRegistry registry) {
    final LogBatchEncoder instance = LogBatchEncoder.INSTANCE;
    ((RegistryBuilder)registry).register(LogBatch.class, instance);
    ((RegistryBuilder)registry).register(LogBatchValue.class, instance);
    final LogRequestInfoEncoder instance2 = LogRequestInfoEncoder.INSTANCE;
    ((RegistryBuilder)registry).register(LogRequestInfo.class, instance2);
    ((RegistryBuilder)registry).register(LogRequestInfoValue.class, instance2);
    final ClientDataEncoder instance3 = ClientDataEncoder.INSTANCE;
    ((RegistryBuilder)registry).register(ClientData.class, instance3);
    ((RegistryBuilder)registry).register(ClientDataValue.class, instance3);
    final AndroidClientDataEncoder instance4 = AndroidClientDataEncoder.INSTANCE;
    ((RegistryBuilder)registry).register(AndroidClientData.class, instance4);
    ((RegistryBuilder)registry).register(AndroidClientDataValue.class, instance4);
    final LogEventDataEncoder instance5 = LogEventDataEncoder.INSTANCE;
    ((RegistryBuilder)registry).register(LogEventData.class, instance5);
    ((RegistryBuilder)registry).register(LogEventDataValue.class, instance5);
    final NetworkDataEncoder instance6 = NetworkDataEncoder.INSTANCE;
    ((RegistryBuilder)registry).register(NetworkData.class, instance6);
    ((RegistryBuilder)registry).register(NetworkDataValue.class, instance6);
  }

  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  /**
   * Produces MERGE INTO table USING (values) ON (conditions) WHEN MATCHED THEN UPDATE SET ... WHEN
   * NOT MATCHED THEN INSERT (...) VALUES (...). The target table comes from the first key whose
   * expression type is ATTRIBUTE. If no key qualifies, IllegalStateException is thrown before
   * anything is written.
   */
  public void writeMergeStatement(final QueryBuilder qb, final Map  map) {
    final QueryWriter qbWriter = qb.writer;
    final Iterator iterator = map.keySet().iterator();
    TableReference table;
    while (true) {
      // Reset on every pass, so the loop ends with null when the keys run out without an
      // attribute.
      table = null;
      if (!iterator.hasNext()) {
        break;
      }
      final Attribute attribute = (Attribute)iterator.next();
      if (attribute.getExpressionType() == ExpressionType.ATTRIBUTE) {
        final Entity entity = (Entity)attribute;
        table = ((EntityState)entity).table;
        break;
      }
    }
    if (table != null) {
      qbWriter.writeKeyword(Keyword.MERGE);
      qbWriter.writeKeyword(Keyword.INTO);
      final TableDefinition tableDefinition = (TableDefinition)table;
      qbWriter.writeIdentifier(tableDefinition.name);
      qbWriter.writeKeyword(Keyword.USING);
      this.writeValuesClause(qb, map);
      qbWriter.writeKeyword(Keyword.ON);
      qbWriter.openParen();
      final Set keys = tableDefinition.keys;
      // n counts the conditions already written, so AND goes only between them. With keys id and
      // org the result is one condition on id, then AND, then one on org.
      int n = 0;
      Iterator iterator2;
      // fall back to all columns when the table has no keys
      if (keys.isEmpty()) {
        iterator2 = tableDefinition.columns.iterator();
      }
      else {
        iterator2 = keys.iterator();
      }
      while (iterator2.hasNext()) {
        final Entity entity2 = (Entity)iterator2.next();
        if (n > 0) {
          qbWriter.writeKeyword(Keyword.AND);
        }
        qbWriter.writeAttributeName(tableDefinition.name, entity2);
        qbWriter.writeName(" = ", false);
        qbWriter.writeAttributeName("val", entity2);
        ++n;
      }
      qbWriter.closeParen();
      qbWriter.space();
      // Only attributes flagged updatable go into the SET list, and the LinkedHashSet keeps the
      // key order of the map. Non-attribute keys are skipped here but still appear in the INSERT
      // column list.
      final LinkedHashSet updatableAttrs = new LinkedHashSet();
      for (final Attribute attribute2 : (Set<Attribute>)map.keySet()) {
        if (attribute2.getExpressionType() == ExpressionType.ATTRIBUTE) {
          final Entity entity3 = (Entity)attribute2;
          if (((EntityState)entity3).updatable) {
            updatableAttrs.add(entity3);
          }
        }
      }
      qbWriter.writeKeyword(new Keyword[] { Keyword.WHEN, Keyword.MATCHED, Keyword.THEN, Keyword.UPDATE, Keyword.SET });
      qbWriter.writeIterable((Iterator)updatableAttrs.iterator(), new ColumnFilter(0));
      qbWriter.space();
      qbWriter.writeKeyword(new Keyword[] { Keyword.WHEN, Keyword.NOT, Keyword.MATCHED, Keyword.THEN, Keyword.INSERT });
      qbWriter.openParen();
      // The column list and the VALUES list below both come from the same keySet, keeping them
      // aligned.
      qbWriter.writeValues((Set)map.keySet());
      qbWriter.closeParen();
      qbWriter.space();
      qbWriter.writeKeyword(Keyword.VALUES);
      qbWriter.openParen();
      qbWriter.writeList((Collection)map.keySet(), new ColumnFilter(1));
      qbWriter.closeParen();
      return;
    }
    throw new IllegalStateException();
  }

  @Override
  public Object then(final Task task) throws IOException {
    if (task.isSuccessful()) {
      return (Bundle)task.getResult();
    }
    if (Log.isLoggable("Rpc", 3)) {
      final String value = String.valueOf(task.getException());
      // 22 is the length of 'Error making request: ', so the builder is sized to the final text.
      Log.d("Rpc", new StringBuilder(value.length() + 22).append("Error making request: ").append(value).toString());
    }
    throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
  }

  @Override
  public Object parseValue(final com.airbnb.lottie.parser.moshi.a reader, final float n) {
    // Scales the number read by n: 0.5 with n = 2 gives 1.0.
    return JsonValues.readNumber(reader) * n;
  }

  @Override
  public Object get() {
    final List defaults = MeasurementDefaults.values;
    return zzne.zzak();
  }
}
