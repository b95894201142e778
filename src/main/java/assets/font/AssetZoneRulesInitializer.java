/*
 * Supplies threetenbp with its time-zone rules from a named file in the app's assets.
 * initializeProviders opens the asset, builds a TzdbZoneRulesProvider from the stream and
 * registers that provider.
 */
package assets.font;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetZoneRulesInitializer extends ZoneRulesInitializer {

    public final Context context;
    public final String assetName;

    public AssetZoneRulesInitializer(final Context context, final String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public void initializeProviders() {
        // Declared outside the try so it is still in scope for the registration after the finally
        // block.
        TzdbZoneRulesProvider provider = null;

        InputStream stream = null;

        try {
            stream = context.getAssets().open(assetName);

            // The stream is closed as soon as this returns, so the constructor must already have
            // read everything it needs.
            provider = new TzdbZoneRulesProvider(stream);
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

        // Reached only after construction succeeded, so provider is non-null; the stream is already
        // closed.
        ZoneRulesProvider.registerProvider(provider);
    }
}
