/*
 * A coroutine body that renders a preview image for each font in the list and writes it to the
 * typefaces folder under the app's files directory. Before any preview is written, that folder is
 * passed to MediaFileUtils.deleteContents. Each font's name, minus its extension and with its
 * first letter upper-cased, is drawn in white in that font on one shared 320×64 bitmap, shrunk
 * until it fits, then saved as baseName.webp. Custom fonts load from the files directory's fonts
 * folder and bundled ones from assets/fonts, while default.ttf uses the platform default typeface.
 * A font that fails to load is drawn in the default typeface, and a failed save is logged before
 * the loop moves on.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;

import adapters.FontItem;

import com.pellania.calrodor.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public final class FontPreviewRenderer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ArrayList fontList;

    public FontPreviewRenderer(MainActivity mainActivity, ArrayList fontList, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.fontList = fontList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FontPreviewRenderer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FontPreviewRenderer(this.activity, this.fontList, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(-1);
        Bitmap bitmap = Bitmap.createBitmap(320, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect();
        Context context = this.activity;
        File file = new File(context.getFilesDir(), "typefaces");
        if (!file.exists()) {
            file.mkdir();
        }
        MediaFileUtils.deleteContents(file);
        ArrayList fontList = this.fontList;
        int size = fontList.size();
        for (int index = 0; index < size; index++) {
            FontItem fontItem = (FontItem) fontList.get(index);
            // null selects the default typeface; it stays null for default.ttf or when loading
            // throws.
            Typeface typeface = null;
            if (!Intrinsics.areEqual(fontItem.name, "default.ttf")) {
                try {
                    if (fontItem.custom) {
                        File fontsDir = new File(context.getFilesDir(), "fonts");
                        if (!fontsDir.exists()) {
                            fontsDir.mkdir();
                        }
                        typeface = Typeface.createFromFile(new File(fontsDir, fontItem.name));
                    } else {
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontItem.name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            paint.setTypeface(typeface);
            // Font name without its file extension
            String baseName = fontItem.name;
            // Example: "Roboto.Bold.ttf" becomes "Roboto.Bold", since the last dot is used; a name
            // without a dot is kept whole.
            int dotIndex = StringsKt.lastIndexOf(baseName, ".", StringsKt.getLastIndex(baseName), false);
            if (dotIndex != -1) {
                baseName = baseName.substring(0, dotIndex);
                Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
            }
            // Example: if text at 64 px measures 330 px wide, the size drops one pixel at a time
            // until the width is at most 310 and the height at most 56, leaving a margin inside
            // the 320×64 bitmap.
            float textSize = 64.0f;
            // Shrink the text until it fits inside the preview bitmap
            while (true) {
                paint.setTextSize(textSize);
                paint.getTextBounds(baseName, 0, baseName.length(), rect);
                if (rect.height() <= 56 && rect.width() <= 310) {
                    break;
                }
                textSize -= 1.0f;
                paint.setTextSize(textSize);
            }
            // The bitmap is reused for every font, so it is cleared to transparent before each
            // drawing.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            String firstLetter = baseName.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(firstLetter, "substring(...)");
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            String upperCase = firstLetter.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            String rest = baseName.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            // Center alignment puts the middle of the text at x 160. The baseline y is 32 plus 34%
            // of the measured height, so text 40 px tall gets a baseline of 45.
            canvas.drawText(upperCase + rest, 160.0f, ((int) (rect.height() * 0.34f)) + 32, paint);
            File previewFile = new File(file, baseName.concat(".webp"));
            int iconSize = MainActivity.iconSizePx;
            String name = previewFile.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            // The compress format follows the preview file's extension: PNG, WebP, or JPEG for
            // anything else, each at quality 90.
            String extension = StringsKt.substringAfterLast(name, '.', "");
            try {
                if (extension.equals("png")) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(previewFile)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } else if (extension.equals("webp")) {
                    try (FileOutputStream fileOutputStream2 = new FileOutputStream(previewFile)) {
                        // WEBP_LOSSY exists from API 30; older releases use the WEBP constant.
                        bitmap.compress(Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY
                                : Bitmap.CompressFormat.WEBP, 90, fileOutputStream2);
                        fileOutputStream2.flush();
                        fileOutputStream2.close();
                    }
                } else {
                    try (FileOutputStream fileOutputStream3 = new FileOutputStream(previewFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream3);
                        fileOutputStream3.flush();
                        fileOutputStream3.close();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return Unit.INSTANCE;
    }
}
