/*
 * Loads a Tiled map from a companion ".bat" file instead of the ".tmx" name it is asked for. It
 * reverses a byte-wise XOR to recover the XML, then hands that XML to the inherited map parser.
 */
package app.story;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.lorrolix.common.LorroLix;

public final class EncodedTmxMapLoader extends CustomTmxLoader {
    public EncodedTmxMapLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public TiledMap load(String fileName, TmxMapLoader.Parameters parameter) {
        // Only the extension is swapped, so "levels/a.tmx" resolves to "levels/a.bat" through the
        // same resolver.
        String relativeFileName = fileName.replace(".tmx", ".bat");
        FileHandle encodedFile = this.resolve(relativeFileName);
        String key = LorroLix.resourceLoader.encodeKey;

        String decodedXml;
        try {
            byte[] bytes = encodedFile.readBytes();

            // Each byte is XOR-ed with the key's hash code.
            for (int i = 0; i < bytes.length; ++i) {
                // The int hash is narrowed to its low byte by the cast, so every byte is XOR-ed
                // with the same single byte value; applying the same step twice restores the
                // input.
                bytes[i] = (byte) (bytes[i] ^ key.hashCode());
            }

            decodedXml = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            Gdx.app.log("StringEncoder", "decodeToString()- error,file=" + encodedFile, e);
            decodedXml = null;
        }

        // The parsed root is stored in the inherited field before parseMap runs, because the
        // parent's parsing works from that root.
        root = xml.parse(decodedXml);
        TiledMap map = this.parseMap(root, parameter, encodedFile);
        return map;
    }
}
