/*
 * Reads map layout descriptions from XML: loadLayout turns one file into a LayoutInfo holding the
 * overall size, the positions of the children of Group, and the path, position and size of Image.
 * The constructor loads the fixed ui/map/map_0.xml as mainLayout, then each given path, in order,
 * into layouts.
 */
package app.story;

import app.core.DataFiles;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MapLayoutLoader {

    /**
     * One LayoutInfo per constructor path, in the same order; mainLayout is not included.
     */
    public final ArrayList layouts;
    public LayoutInfo mainLayout;
    public final XmlReader xmlReader;
    public final List<String> paths;

    public static final class LayoutInfo {
        public Vector2 size;
        public ArrayList points;
        public Vector2 imagePosition;
        public String imagePath;
        public Vector2 imageSize;
    }

    public MapLayoutLoader(ArrayList paths) {
        HashMap layoutMap = new HashMap();
        this.layouts = new ArrayList();
        this.paths = paths;
        xmlReader = new XmlReader();
        layoutMap.put("ui/map/map_0.xml", mainLayout = loadLayout("ui/map/map_0.xml"));
        for (String path : (ArrayList<String>) paths) {
            LayoutInfo layout = loadLayout(path);
            layoutMap.put(path, layout);
            this.layouts.add(layout);
        }
    }

    /**
     * The root must have both a Group and an Image child, or the calls on them throw
     * NullPointerException; missing numeric attributes read as 0 and a missing img as null.
     */
    public final LayoutInfo loadLayout(String path) {
        LayoutInfo layout = new LayoutInfo();
        ArrayList pointList = new ArrayList();
        String xmlText = DataFiles.readText(path);
        XmlReader.Element root = xmlReader.parse(xmlText);
        float width = root.getFloatAttribute("w", 0.0f);
        float height = root.getFloatAttribute("h", 0.0f);
        XmlReader.Element image = root.getChildByName("Image");
        XmlReader.Element group = root.getChildByName("Group");
        int childCount = group.getChildCount();
        // Every child of Group becomes a point whatever its tag name, in document order.
        for (int i = 0; i < childCount; i++) {
            XmlReader.Element point = group.getChild(i);
            float x = point.getFloatAttribute("x", 0.0f);
            float y = point.getFloatAttribute("y", 0.0f);
            pointList.add(new Vector2(x, y));
        }
        String imgPath = image.getAttribute("img", null);
        float imgX = image.getFloatAttribute("x", 0.0f);
        float imgY = image.getFloatAttribute("y", 0.0f);
        float imgW = image.getFloatAttribute("w", 0.0f);
        float imgH = image.getFloatAttribute("h", 0.0f);
        layout.points = pointList;
        layout.imagePath = imgPath;
        layout.imagePosition = new Vector2(imgX, imgY);
        layout.imageSize = new Vector2(imgW, imgH);
        layout.size = new Vector2(width, height);
        return layout;
    }
}
