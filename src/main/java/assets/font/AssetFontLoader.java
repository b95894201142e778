package assets.font;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetFontLoader extends ZoneRulesInitializer {

    public final Context context;
    public final String assetName;

    public AssetFontLoader(final Context context, final String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public void initializeProviders() {
        TzdbZoneRulesProvider font = null;

        InputStream stream = null;

        try {
            stream = context.getAssets().open(assetName);

            font = new TzdbZoneRulesProvider(stream);
        } catch (IOException exception) {
            // A missing or unreadable asset is reported by name as IllegalStateException.
            throw new IllegalStateException(assetName + " missing from assets", exception);
        } finally {
            // Closed whether or not the provider's constructor succeeded; errors from close are ignored.
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException exception) {
                }
        }

        // Reached only after construction succeeded, so font is non-null; the stream is already
        // closed.
        ZoneRulesProvider.registerProvider(font);
    }
}
