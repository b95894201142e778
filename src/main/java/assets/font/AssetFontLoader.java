package assets.font;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import k.a.a.w.c;
import k.a.a.w.g_2;
import k.a.a.w.h_2;

public final class AssetFontLoader extends g_2 {

    public final Context context;
    public final String assetName;

    public AssetFontLoader(final Context context, final String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public void a() {
        c font = null;

        InputStream stream = null;

        try {
            stream = context.getAssets().open(assetName);

            font = new c(stream);
        } catch (IOException exception) {
            // A missing or unreadable asset is reported by name as IllegalStateException.
            throw new IllegalStateException(assetName + " missing from assets", exception);
        } finally {
            // Closed whether or not c's constructor succeeded; errors from close are ignored.
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException exception) {
                }
        }

        // Reached only after construction succeeded, so font is non-null; the stream is already
        // closed.
        h_2.a(font);
    }
}
