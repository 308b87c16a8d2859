/*
 * Lets a parser be built from an InternalFileHandleResolver, so map paths resolve as internal
 * files.
 */
package app.progress;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

/**
 * Only forwards an internal-file resolver to TiledMapParser and adds no behaviour.
 */
public final class InternalTiledMapParser extends TiledMapParser {
   public InternalTiledMapParser(InternalFileHandleResolver resolver) {
      super(resolver);
   }
}
