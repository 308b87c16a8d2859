package app.progress;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

/**
 * Only forwards an internal-file resolver to TiledMapParser and adds no behaviour.
 */
public final class InternalAssetManager extends TiledMapParser {
   public InternalAssetManager(InternalFileHandleResolver resolver) {
      super(resolver);
   }
}
