/*
 * Mutable data holder for a scene actor's name, style, position, size, rotation, scale, text,
 * texture, sound, group and visibility.
 */
package config.define;

public final class ActorDefine {
    public String name;
    public String style;
    public float x;
    public float y;
    public float width;
    public String text;
    public String texturePath;
    public float height;
    public boolean visible;
    public String group;
    public String soundPath;
    public float rotation;
    public float scale;
}
