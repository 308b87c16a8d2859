/*
 * Parses a JSON file of body outlines once, at construction, and turns each named outline into
 * Box2D chain fixtures. attachFixtures looks the name up in the parsed tree, scales every
 * polyline's coordinates and adds one fixture per polyline, reusing the caller's FixtureDef for
 * all of them.
 */
package progress;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads body outlines from a JSON file: each body name maps to a list of polylines, each a flat
 * list of x, y pairs in units of the body's scale. attachFixtures adds one chain fixture per
 * polyline to a body.
 */
public final class BodyLoader {
    public final JsonValue bodies;

    public BodyLoader(FileHandle file) {
        bodies = new JsonReader().parse(file);
    }

    public final void attachFixtures(Body body, String name, FixtureDef fixtureDef, float scale) {
        JsonValue lines = bodies.get(name);
        // An unknown name fails here rather than quietly adding nothing.
        if (lines == null) {
            throw new IllegalArgumentException("no body named " + name);
        }
        for (JsonValue line = lines.child; line != null; line = line.next) {
            float[] points = line.asFloatArray();
            for (int i = 0; i < points.length; i++) {
                // Each coordinate is multiplied in place; for example, points 1, 2 with scale 32
                // become 32, 64.
                points[i] *= scale;
            }
            ChainShape shape = new ChainShape();
            shape.createChain(points);
            fixtureDef.shape = shape;
            body.createFixture(fixtureDef);
            // Box2D copies the shape into the fixture, so the native shape can be freed on each
            // round.
            shape.dispose();
        }
    }
}
