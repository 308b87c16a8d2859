/*
 * Loads UI layouts into a Group with UiLoader.load and inspects the resulting actor tree by name:
 * actor types, the atlas region behind an image, label text, initial visibility, which group a
 * child was placed in and what a scroll pane wraps. The second test passes a bare name instead of
 * a file path and expects a sized group holding a label.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.common.Localization;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ResourceLoader;

import org.junit.BeforeClass;
import org.junit.Test;

public class UiLoaderTest {

    @BeforeClass
    public static void startGdx() {
        // The headless backend gives file access but no GL context, so Gdx.gl and Gdx.gl20 are
        // replaced with a Mockito mock whose calls do nothing; the shared resource loader and
        // localization are set once before any test loads a layout.
        new HeadlessApplication(new ApplicationAdapter() {
        });
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        LorroLix.resourceLoader = new ResourceLoader();
        LorroLix.localization = new Localization();
    }

    @Test
    public void layoutFileBecomesNamedActors() {
        Group root = new Group();
        UiLoader.load(root, "ui/test/uitest_layout.xml");

        assertEquals(1280, root.getHeight(), 0);
        Actor bg = root.findActor("bg");
        assertTrue(bg instanceof Image);
        // Unwraps the Image to its TextureRegionDrawable and then its AtlasRegion, to compare the
        // region name the layout asked for.
        assertEquals("box", ((AtlasRegion) ((TextureRegionDrawable) ((Image) bg).getDrawable()).getRegion()).name);
        Actor title = root.findActor("title");
        assertEquals("Loading...", ((Label) title).getText().toString());
        assertEquals(20, title.getY(), 0);
        Group panel = root.findActor("panel");
        assertFalse(panel.isVisible());
        assertEquals("Play", ((Label) panel.findActor("plain")).getText().toString());
        // close is found from the root, yet its parent is panel, so nested layout elements keep
        // their own parent while staying reachable by name.
        assertSame(panel, ((ImageButton) root.findActor("close")).getParent());
        ScrollPane scroll = root.findActor("scroll");
        assertSame(root.findActor("content"), scroll.getActor());
    }

    @Test
    public void otherNameLoadsTemplate() {
        Group group = new Group();
        UiLoader.load(group, "uitest");

        assertEquals(120, group.getWidth(), 0);
        assertTrue(group.findActor("label") instanceof Label);
    }
}
