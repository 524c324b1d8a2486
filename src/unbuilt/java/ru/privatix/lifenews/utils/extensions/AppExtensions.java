/*
 * Static helpers for an Android news app that format timestamps, convert dp to pixels, read images
 * and videos from the device MediaStore into UserMedia lists, swap fragments, and pass API errors
 * to a ViewModel coroutine. All date helpers end in formatDateField, which reads one Calendar
 * field in the default time zone. formatRelativeTime and isSameMonth compare the string results of
 * that method. The three MediaStore loaders run the same query-iterate-close pattern: on any
 * exception they print the stack trace and return an empty list. No helper keeps state between
 * calls.
 */
package ru.privatix.lifenews.utils.extensions;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.d;

import ru.privatix.lifenews.domain.api.bo0;
import ru.privatix.lifenews.domain.api.ObserverWrapper;
import ru.privatix.lifenews.domain.api.UserMedia;
import ru.privatix.lifenews.domain.api.CoroutineBuilders;
import ru.privatix.lifenews.domain.api.StringUtils;
import ru.privatix.lifenews.domain.api.CodeHelpers;
import ru.privatix.lifenews.domain.api.DateFormatter;
import ru.privatix.lifenews.domain.api.FourArgFunction;
import ru.privatix.lifenews.domain.api.LambdaTextWatcher;
import ru.privatix.lifenews.domain.api.NullChecks;
import ru.privatix.lifenews.domain.api.ViewVisibilityUtils;
import ru.privatix.lifenews.models.MediaType;

public abstract class AppExtensions {
    /**
     * Gives only the seconds field, 0 to 59, of the timestamp as a string, not a total number of
     * seconds.
     */
    public static final String formatSeconds(long millis) {
        return formatDateField(millis, DateExpr.SECOND);
    }

    // Показывает текст или скрывает view, если текст пустой
    public static void setTextOrHide(AppCompatTextView view, String text) {
        // A null check comes first, so a null text hides the view without reaching StringUtils.
        if (text == null || StringUtils.isBlank(text)) {
            ViewVisibilityUtils.hide(view);
        } else {
            ViewVisibilityUtils.show(view);
            view.setText(text);
        }
    }

    public static final boolean isLaunchedFromHistory(AppCompatActivity activity) {
        // True only when the intent that started the activity carries
        // FLAG_ACTIVITY_REORDER_TO_FRONT; an activity with no intent gives false.
        Intent startIntent = activity.getIntent();
        return (startIntent != null) && ((startIntent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    public static String formatTime(long millis) {
        // Makes a new SimpleDateFormat on each call, so no formatter is shared between threads;
        // the long is accepted because DateFormat.format takes any Number as epoch milliseconds.
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(millis);
    }

   public static final android.text.Editable toEditable(String text) {
        // The default Editable factory wraps the text in a new mutable buffer that can be passed
        // straight to EditText.setText.
        Editable newEditable = Editable.Factory.getInstance().newEditable(text);
        return newEditable;
    }

    public static final String appendSizeToUrl(int imageSize, String imageUrl) {
        // A size of zero or less returns the URL unchanged, and so does a URL that fails the check
        // on the next condition.
        if (imageSize > 0) {
            String size__ = imageSize + "x";
            // Both sides of the non-short-circuit & are always evaluated, so imageUrl must not be
            // null here.
            if ((imageUrl.length() > 0) & d.v0(imageUrl, "mediahost.example/",true)) {
                String ext = d.V0('.', imageUrl, imageUrl);
                String name = d.Y0(imageUrl, '.');
                if (d.v0(name, "__", false)) name = d.X0(name, "__");
                // The result has the form name, then "__", then the size with "x", then a dot and
                // the extension; with size 300 the size part is "300x".
                imageUrl = name  + "__" + size__ + "." + ext;
            }
        }
        return imageUrl;
    }

    public static final String formatYear(long millis) {
        // Returns the four-digit calendar year; formatRelativeTime and isSameMonth compare these
        // strings for equality.
        return formatDateField(millis, DateExpr.YEAR);
    }

    // Метод для EditText
    public static void addTextWatcher(AppCompatEditText editText, FourArgFunction lambda) {
        // Two fixed singleton lambdas fill the first two slots of LambdaTextWatcher, and only the
        // caller's function in the third slot varies between calls.
        EditTextExtKt$addTextWatcher$1 lambda_text;
        lambda_text = EditTextExtKt$addTextWatcher$1.INSTANCE;
        EditTextExtKt$addTextWatcher$2 lambda_count;
        lambda_count = EditTextExtKt$addTextWatcher$2.INSTANCE;
        // Each call adds another listener and never removes earlier ones, so calling it twice on
        // one field fires both functions.
        editText.addTextChangedListener(new LambdaTextWatcher(
                lambda_text,
                lambda_count,
                lambda
        ));
    }


    public static final void fillError(moe.banana.jsonapi2.Error error, String code, String title, String detail) {
        // Changes the given error object in place and returns nothing, so the caller keeps using
        // the same instance.
        error.setCode(code);
        error.setTitle(title);
        error.setDetail(detail);
    }

    public static final String formatDate(String format, long millis) {
        // The pattern comes from the caller and an invalid pattern throws
        // IllegalArgumentException; names such as month names follow the device default locale.
        return new SimpleDateFormat(format, Locale.getDefault()).format(millis);
    }

    public static final String formatDay(long millis) {
        // Day of the month, 1 to 31, not the day of the week.
        return formatDateField(millis, DateExpr.DAY);
    }

    public static final int dpToPx(int dp, Context context) {
        // Rounds up, so a non-zero dp never gives zero pixels: 3 dp at density 2.625 is 7.875,
        // which becomes 8.
        return dp == 0 ? 0 : (int) Math.ceil((float) dp * context.getResources().getDisplayMetrics().density);
    }

    public static final int dpToPxF(AppCompatActivity activity, float dp) {
        // Same ceiling rule as dpToPx, but the float input keeps fractional dp such as 0.5, which
        // at density 2 gives 1.
        return dp == 0.0F ? 0 : (int) Math.ceil((float) dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * The cases go from newest to oldest and return at the first match. A timestamp later today
     * has a negative difference and so takes the under-an-hour branch.
     */
    public static final String formatRelativeTime(long millis) {
        long now = System.currentTimeMillis();
        // Проверяем "сегодня"
        if (DateUtils.isToday(millis)) {
            long diff = now - millis;
            // Two hours is 7,200,000 ms. A difference of 90 minutes, 5,400,000 ms, passes this
            // check, fails the one-hour check, and returns the fixed "an hour ago" text.
            if (diff < 2 * 60 * 60 * 1000) {
                if (diff < 60 * 60 * 1000) {
                    return new DateFormatter(Locale.getDefault()).format(new Date(millis));
                } else {
                    return "Час назад";
                }
            } else {
                return CodeHelpers.joinStrings("Сегодня, ", formatTime(millis));
            }
        } else if (DateUtils.isToday(86400000 + millis)) {
            return CodeHelpers.joinStrings("Вчера, ", formatTime(millis));
        } else {
            // Dates in the current year leave out the year; older ones include it.
            if (NullChecks.areEqual(formatDateField(millis, DateExpr.YEAR), formatDateField(now, DateExpr.YEAR))) {
                return formatDate("dd MMMM, HH:mm", millis);
            } else {
                return formatDate("dd MMMM yyyy, HH:mm", millis);
            }
        }
    }

    public static final String formatMonthYear(long millis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        // LONG_STANDALONE gives the nominative form of the month name, which reads correctly alone
        // before the year in languages that inflect month names.
        return calendar.getDisplayName(Calendar.MONTH,Calendar.LONG_STANDALONE,Locale.getDefault())+" "+calendar.get(Calendar.YEAR);
    }

    /**
     * Runs the same query as loadRecentImages but keeps only the row count. A null cursor or any
     * exception gives 0, so 0 does not prove there are no images.
     */
    public static final int countImages(Context context) {
        int count = 0;
        try {
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"_data", "bucket_display_name", "date_added", "height", "width", "_id"};
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = "_id DESC";
            // Selection and its arguments are null, so every external image row is counted.
            Cursor cursor = context.getContentResolver().query(images, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Field values are plain decimal strings with no zero padding, such as "7" for minute seven.
     */
    public static final String formatDateField(long millis, DateExpr field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        String str;
        switch (field) {
            case SECOND:
                str = String.valueOf(calendar.get(Calendar.SECOND));
                break;
            case MINUTE:
                str = String.valueOf(calendar.get(Calendar.MINUTE));
                break;
            case HOUR:
                str = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                break;
            case DAY:
                str = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case DAY_YEAR:
                str = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR));
                break;
            case WEEK_YEAR:
                str = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
                break;
            case MONTH:
                // Calendar.MONTH starts at zero, so January gives 0 and returns "1".
                str = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                break;
            case YEAR:
                str = String.valueOf(calendar.get(Calendar.YEAR));
                break;
            case WEEK:
                // DAY_OF_WEEK начинается с 1 (воскресенье)
                int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                String[] day = new String[]{"Воскресенье", "Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота"};
                str = day[index];
                break;
            case CONSTELLATION:
                // This field always gives an empty string.
                str = "";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }

    /**
     * Sorting by _id DESC puts the rows with the highest ids first, so the limit keeps those. A
     * limit of 0 or less returns an empty list.
     */
    public static final ArrayList<UserMedia> loadRecentImages(int limit, Context context) {
        ArrayList images = new ArrayList();
        try {
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"_data", "bucket_display_name", "date_added", "height", "width", "_id"};
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = "_id DESC";
            Cursor cursor = context.getContentResolver().query(imagesUri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                try {
                images = new ArrayList(cursor.getCount());
                int i = 0;
                // moveToNext is evaluated before the limit check, so the cursor may move one row
                // past the last one read; no row is read at that point.
                while (cursor.moveToNext() && i < limit) {
                    i++;
                    String path = cursor.getString(0);
                    // The date_added column holds seconds, so it is multiplied by 1000 to give
                    // milliseconds like the other timestamps here.
                    long date = cursor.getLong(2) * 1000;
                    // The projection puts height at index 3 and width at index 4, so these reads
                    // follow that order.
                    int width = cursor.getInt(4);
                    int height = cursor.getInt(3);
                    String album = cursor.getString(1);
                    long id = cursor.getLong(5);
                    // folderName comes from the file path's parent directory and may differ from
                    // the bucket name in album; a path with no parent leaves it null.
                    File pathFile = new File(path);
                    File folder = pathFile.getParentFile();
                    String folderName = null;
                    if (folder != null)
                        folderName = folder.getName();
                    images.add(new UserMedia(id, null, path, null, album, 0L, date, width, height, null, folderName,false, 0, false, 14890, null));
                }
                } finally {
                    // The finally block closes the cursor even when building a UserMedia throws,
                    // before the outer catch replaces the list with an empty one.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way through drops all rows read so far, so callers get either the
            // full result or nothing.
            images = new ArrayList();
        }
        return images;
    }

    /**
     * Unlike loadRecentImages, this reads every row with no limit and no sort order, then reverses
     * the list the provider returned.
     */
    public static final ArrayList<UserMedia> loadAllImages(Context context) {
        ArrayList images = new ArrayList();
        try {
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"_data", "bucket_display_name", "date_added", "height", "width", "_id"};
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            Cursor cursor = context.getContentResolver().query(imagesUri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                try {
                images = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    long date = cursor.getLong(2) * 1000;
                    int width = cursor.getInt(4);
                    int height = cursor.getInt(3);
                    String album = cursor.getString(1);
                    long id = cursor.getLong(5);
                    File pathFile = new File(path);
                    File folder = pathFile.getParentFile();
                    String folderName = null;
                    if (folder != null) folderName = folder.getName();
                    images.add(new UserMedia(id, null, path, null, album, 0L, date, width, height, null, folderName,false, 0, false, 14890, null));
                }
                } finally {
                    cursor.close();
                }
                // The reversal runs only when a cursor came back; a null cursor leaves the empty
                // list from the start.
                Collections.reverse(images);
            }
        } catch (Exception e) {
            e.printStackTrace();
            images = new ArrayList();
        }
        return images;
    }

    public static final int getUsableHeight(Context context) {
        int result = context.getResources().getDisplayMetrics().heightPixels;
        // An identifier of 0 means the platform has no status_bar_height dimension, and then the
        // full display height is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // For example, a height of 2400 px with a 63 px status bar gives 2337.
            result -= context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static final int getScreenWidth(Context context) {
        // Width in pixels of the current display metrics, which follow the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int resolveThemeAttribute(Context context,int attribute) {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references to their final value. An attribute the theme
        // does not define leaves the TypedValue at its default data of 0.
        context.getTheme().resolveAttribute(attribute, value, true);
        return value.data;
    }


    /**
     * Unlike the image loaders, this one checks each row's file on disk, so the list can hold
     * fewer items than the cursor has rows.
     */
    public static final ArrayList<UserMedia> loadVideos(Context context) {
        ArrayList videos = new ArrayList();
        try {
            Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"_data", "duration", "latitude", "longitude", "mini_thumb_magic", "datetaken", "resolution", "bucket_display_name", "_id"};
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            Cursor cursor = context.getContentResolver().query(videosUri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                try {
                videos = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    File file = new File(cursor.getString(0));
                    // Rows whose file is missing or unreadable are skipped rather than ending the
                    // loop.
                    if (!file.exists() || !file.canRead()) {
                        continue;
                    }
                    {
                        MediaType type = MediaType.VIDEO;
                        String path = cursor.getString(0);
                        String contentUrl = cursor.getString(4);
                        String album = cursor.getString(7);
                        long duration = cursor.getLong(1);
                        // The datetaken column is used as stored, with no ×1000 scaling; the
                        // MediaStore stores it in milliseconds.
                        long date = cursor.getLong(5);
                        long id = cursor.getLong(8);
                        // Width and height are passed as 0, and the bucket name goes in the slot
                        // where the image loaders put the folder name.
                        videos.add(new UserMedia(id, type, path, contentUrl, null, duration, date, 0, 0, null, album,false, 0, false, 15248, null));
                    }
                }
                } finally {
                    cursor.close();
                }
                Collections.reverse(videos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videos = new ArrayList();
        }
        return videos;
    }

    // Берём ошибку с кодом 401, иначе первую из списка
    public static final void handleApiErrors(ViewModel viewModel, List<moe.banana.jsonapi2.Error> errors) {
        // The loop stops at the first error whose code equals "401", so a 401 later in the list
        // still beats an earlier non-401 error.
        Iterator iterator = errors.iterator();
        Object element;
        while (true) {
            if (iterator.hasNext()) {
                element = iterator.next();
                if (NullChecks.areEqual(((moe.banana.jsonapi2.Error) element).getCode(), "401")) break;
            } else {
                element = null;
                break;
            }
        }

        moe.banana.jsonapi2.Error result = (moe.banana.jsonapi2.Error) element;
        if (result == null) {
            // With an empty list this gives null and nothing is launched.
            result = (moe.banana.jsonapi2.Error) kotlin.collections.d.w0(errors);
        }

        if (result != null) {
            // The chosen error is handed to a coroutine launched in the ViewModel's scope, so the
            // handling is cancelled when the ViewModel is cleared.
            CoroutineBuilders.launch(
                    ViewModelKt.getViewModelScope(viewModel),
                    null,
                    null,
                    new VMApiErrorHandlerExtKt$handleApiErrors$1$2(result, null),
                    3
            );
        }
    }

    //проверка два таймстампа находятся в одном и том же месяце
    public static final boolean isSameMonth(long timestamp1, long timestamp2) {
        // Both parts are compared as strings in the default time zone; the year check stops the
        // same month of different years from counting as equal.
        if (NullChecks.areEqual(formatDateField(timestamp1,DateExpr.YEAR),formatDateField(timestamp2,DateExpr.YEAR))){
            return NullChecks.areEqual(formatDateField(timestamp1,DateExpr.MONTH),formatDateField(timestamp2,DateExpr.MONTH));
        }
        return false;
    }

    public static final boolean isVideoUrl(String url) {
        // The URL is percent-encoded before the extension is taken from it. A URL with no
        // recognizable extension gives a null MIME type and returns false.
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(url));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mimeType != null ? d.v0(mimeType, "video", false) : false;
    }


    public static final String formatMonth(long millis) {
        // Month number 1 to 12 as a string, already shifted from Calendar's zero-based value.
        return formatDateField(millis, DateExpr.MONTH);
    }

    public static final void observeLiveData(MutableLiveData liveData, LifecycleOwner owner, bo0 observer) {
        // The observer is wrapped before it is registered, so removing it later needs the wrapper
        // instance, not the original observer.
        liveData.observe(owner, new ObserverWrapper(observer, 0));
    }

    public static final void putEnum( Bundle bundle, String key,  Enum value) {
        // A null enum is stored as -1. Any reader must map -1 back to null and use an ordinal from
        // the same declaration order, because reordering the constants changes the meaning of
        // stored values.
        bundle.putInt(key, value != null ? value.ordinal() : -1);
    }

    public static final void replaceFragment(AppCompatActivity activity, Fragment fragment, int containerViewId) {
        FragmentManager sfm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = sfm.beginTransaction();
        transaction.replace(containerViewId, fragment);
        // commitAllowingStateLoss lets this run after the activity has saved its state, and the
        // change can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as replaceFragment but accepts any FragmentActivity, with no tag and no back-stack
     * entry.
     */
    public static final void replaceFragmentOnActivity( FragmentActivity act, Fragment fragment, int containerViewId) {
        FragmentManager sfm = act.getSupportFragmentManager();
        FragmentTransaction transaction = sfm.beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commitAllowingStateLoss();
    }




    public static final void replaceFragmentWithBackStack(AppCompatActivity activity, Fragment fragment, int containerViewId) {
        FragmentManager sfm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = sfm.beginTransaction();
        // The fragment's class name is both its tag and its back-stack entry name, so it can be
        // found with findFragmentByTag or popped by that name.
        transaction.replace(containerViewId, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    // Возвращает адрес по координатам или пустую строку
    public static final String reverseGeocode(String value, Context ctx, double latitude,
                                              double longitude) {
        try {
            // Geocoder can block on network access, so this should not run on the main thread.
            Geocoder gc = new Geocoder(ctx, Locale.getDefault());
            List loc = gc.getFromLocation(latitude, longitude, 1);
            if (loc != null) {
                // Only one result is requested and its first address line is used; an empty result
                // list, a missing line or any exception all give an empty string.
                Address address = (Address) kotlin.collections.d.x0(0, loc);
                String addressLine = address != null ? address.getAddressLine(0) : null;
                return addressLine != null ? addressLine : "";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

}
