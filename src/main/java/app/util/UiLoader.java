/*
 * Layouts are built through load, then addChildren, then build, which recurses for nested groups
 * and scroll panes. Each actor is built and given its children before it is named, placed, sized
 * and given a click sound. Text attributes go through localization first, and unknown tags go
 * through the reflective lookup in newWidget.
 */
package app.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.LorroLix;
import config.define.ActorDefine;

import java.lang.reflect.InvocationTargetException;

/**
 * Builds actors from a layout file into a group. A name ending in ".xml" is a layout file, any
 * other name the template ui/template/&lt;name&gt;.xml. The root element's width and height size
 * the group; each child element is one actor, its tag the actor's class simple name and its
 * attributes ActorDefine's fields. Group, Image, Label, ImageButton and ScrollPane are built here;
 * any other tag is the game widget of that name, built with its (ActorDefine) constructor.
 */
public final class UiLoader {

    /**
     * Packages searched, in order, for a widget tag.
     */
    public static final String[] WIDGET_PACKAGES = {"widget.", "app.widget.", "widgets.", "ui.",
            "com.lorrolix.common.scene2d.ui.actors.", "cn.lorrolix.match3.ui.commons."};

    /**
     * Font style used by a Label with no style attribute.
     */
    public static final String DEFAULT_FONT = "default";

    public static void load(Group target, String name) {
        // "saveRoleView" becomes ui/template/saveRoleView.xml, while "ui/menu.xml" is read as
        // given.
        String path = name.endsWith(".xml") ? name : "ui/template/" + name + ".xml";
        XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(path));
        // Only attributes present change the group's size; absent ones leave it as it was.
        if (root.hasAttribute("width")) {
            target.setWidth(root.getFloatAttribute("width"));
        }
        if (root.hasAttribute("height")) {
            target.setHeight(root.getFloatAttribute("height"));
        }
        addChildren(target, root);
    }

    private static void addChildren(Group group, XmlReader.Element element) {
        // Children are added in file order, so later ones draw above earlier ones.
        for (int i = 0; i < element.getChildCount(); i++) {
            group.addActor(build(element.getChild(i)));
        }
    }

    private static Actor build(XmlReader.Element element) {
        // Defaults for absent attributes: position 0,0, size 0, rotation 0, scale 1, visible true,
        // and null for the strings.
        ActorDefine define = new ActorDefine();
        define.name = element.getAttribute("name", null);
        define.x = element.getFloatAttribute("x", 0);
        define.y = element.getFloatAttribute("y", 0);
        define.width = element.getFloatAttribute("width", 0);
        define.height = element.getFloatAttribute("height", 0);
        define.texturePath = element.getAttribute("texturePath", null);
        define.text = text(element.getAttribute("text", null));
        define.style = element.getAttribute("style", null);
        define.visible = element.getBooleanAttribute("visible", true);
        define.group = element.getAttribute("group", null);
        define.soundPath = element.getAttribute("soundPath", null);
        define.rotation = element.getFloatAttribute("rotation", 0);
        define.scale = element.getFloatAttribute("scale", 1);

        Actor actor;
        // Tags are matched case-sensitively against exact simple class names.
        String tag = element.getName();
        if ("Group".equals(tag)) {
            actor = new Group();
        } else if ("Image".equals(tag)) {
            // Without texturePath the Image is built with no drawable.
            actor = define.texturePath == null ? new Image() : ActorUtils.createImage(define.texturePath);
        } else if ("Label".equals(tag)) {
            BitmapFont font = ActorUtils.loadFont(define.style == null ? DEFAULT_FONT : define.style);
            actor = new Label(define.text == null ? "" : define.text, new Label.LabelStyle(font, Color.WHITE));
            ((Label) actor).setFontScale(define.scale); // a Label draws at its font scale, not at its actor scale
        } else if ("ImageButton".equals(tag)) {
            TextureRegionDrawable up = ActorUtils.createDrawable(define.texturePath);
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            style.imageUp = up;
            // Pressed and disabled states reuse the same region, tinted gray and dark gray.
            style.imageDown = up.tint(Color.GRAY);
            style.imageDisabled = up.tint(Color.DARK_GRAY);
            ImageButton button = new ImageButton(style);
            // The image fills the button at the layout's size, not at its region's own size.
            button.getImageCell().grow();
            button.getImage().setScaling(Scaling.stretch);
            actor = button;
        } else if ("ScrollPane".equals(tag)) {
            // Only the first child element becomes the pane's widget, and further children are
            // ignored. The element needs at least one child.
            actor = new ScrollPane(build(element.getChild(0)));
        } else {
            actor = newWidget(tag, define);
        }
        // ScrollPane is excluded because its one child was already used above. Other groups,
        // ImageButton and Group-based widgets included, get their child elements added.
        if (actor instanceof Group && !(actor instanceof ScrollPane)) {
            addChildren((Group) actor, element);
        }

        // The name is what later findActor lookups match, as RoleView subclasses do for "nest".
        actor.setName(define.name);
        actor.setPosition(define.x, define.y);
        // Size is set only when given, so otherwise the actor keeps the size it was built with
        // instead of the 0 default.
        if (element.hasAttribute("width")) {
            actor.setWidth(define.width);
        }
        if (element.hasAttribute("height")) {
            actor.setHeight(define.height);
        }
        actor.setVisible(define.visible);
        actor.setRotation(define.rotation);
        actor.setScale(define.scale);
        if (define.soundPath != null) {
            final String soundPath = define.soundPath;
            // The click plays through SoundPlayer, so it honours the sound switch and takes a key
            // such as "common/sound.coin".
            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundPlayer.play(soundPath);
                }
            });
        }
        return actor;
    }

    /**
     * A text of the form "category/key" is a localization key; any other text is shown as it is.
     */
    private static String text(String text) {
        // "common/ok" matches and is looked up. "Level 1" has no slash and "1/2" has digits before
        // it, so both are shown as written.
        if (text != null && text.matches("[A-Za-z_]+/\\S+")) {
            return LorroLix.localization.getString(text);
        }
        return text;
    }

    private static Actor newWidget(String tag, ActorDefine define) {
        // Packages are tried in order, and the first one holding a class of that name wins, even
        // if a later package has one too.
        for (String pkg : WIDGET_PACKAGES) {
            Class<?> type;
            try {
                // Only a missing class moves the search on to the next package.
                type = Class.forName(pkg + tag);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                // A class found without an (ActorDefine) constructor stops the search with an
                // error instead of trying later packages.
                return (Actor) type.getConstructor(ActorDefine.class).newInstance(define);
            } catch (InvocationTargetException e) {
                // An exception thrown inside the constructor is rethrown with its own cause, not
                // the reflection wrapper.
                throw new GdxRuntimeException("cannot build " + tag, e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new GdxRuntimeException("no (ActorDefine) constructor: " + type.getName(), e);
            }
        }
        // No package holds the tag, so the layout cannot be built.
        throw new GdxRuntimeException("unknown actor tag: " + tag);
    }
}
