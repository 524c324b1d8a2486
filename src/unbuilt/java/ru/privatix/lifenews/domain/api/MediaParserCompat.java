/*
 * Static wrappers that gather platform calls from Android 11 (API 30) and later in one class. They
 * cover MediaParser parameters and parsing, SDK extension versions, resource loaders, anonymous
 * memory files and process exit history. Callers must check the device API level first, since
 * these classes and methods are absent on older releases.
 */
package ru.privatix.lifenews.domain.api;

import android.app.ActivityManager;
import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.media.MediaParser;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.system.ErrnoException;
import android.system.Os;

import androidx.media3.exoplayer.source.mediaparser.InputReaderAdapterV30;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaParserCompat
{

    public static void setExposeCaptionFormats(MediaParser parser, ArrayList list)
    {
       // MediaParser matches parameter keys as exact strings, so each key in this class, including
       // its mediaParser or mediaparser casing, must stay exactly as written.
       parser.setParameter("android.media.mediaParser.exposeCaptionFormats", list );
    }

    public static int getAdServicesExtensionVersion()
    {
        // Returns the version the platform reports for extension id 1000000.
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static int getSdkExtensionVersion30()
    {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static    ResourcesLoader  createResourcesLoader()
    {
        return new ResourcesLoader();
    }

    public static  ResourcesProvider loadResourcesProvider ( ParcelFileDescriptor parcelfiledescriptor) throws IOException
    {
        // Builds a provider from a compiled resource table read through the descriptor, with no
        // AssetsProvider; a table that cannot be loaded throws IOException.
        return ResourcesProvider.loadFromTable(parcelfiledescriptor, null);
    }

    public static FileDescriptor createTempArscDescriptor() throws ErrnoException
    {
        // Creates an anonymous memory-backed file named temp.arsc. Flags 0 leave close-on-exec
        // unset, and failure surfaces as ErrnoException.
        return Os.memfd_create("temp.arsc", 0);
    }

    public static List getProcessExitReasons(ActivityManager am)
    {
        // A null package, pid 0 and a limit of 0 ask for every recorded exit of the caller's own
        // packages, with no count limit.
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void doNothing()
    {
        ;
    }
    public static void  setExposeChunkIndexAsMediaFormat(MediaParser parser, Boolean bool)
    {
        parser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", bool );
    }

    public static void  setIncludeSupplementalData(MediaParser parser, Boolean bool)
    {
        parser.setParameter("android.media.mediaparser.includeSupplementalData", bool );
    }

    public static void  setExposeDummySeekMap(MediaParser parser, Boolean bool)
    {
        parser.setParameter("android.media.mediaparser.exposeDummySeekMap", bool );
    }

    public static void  advance(MediaParser parser, InputReaderAdapterV30 ia30) throws IOException
    {
        parser.advance(ia30);
    }

    public static void  setDisableCuesSeeking(MediaParser parser, Boolean bool)
    {
        parser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", bool );
    }

    public static void  setParameter(MediaParser parser, String name, Object val)
    {
        // Generic form for keys the named setters don't cover; the value must be of the type
        // MediaParser expects for that key.
        parser.setParameter(name, val );
    }

}
