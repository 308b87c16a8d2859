/*
 * Special-effect kinds with package-private code and name fields; bomb and bigBomb share the code
 * "bomb", so code alone cannot tell them apart.
 */
package cn.lorrolix.match3.core.enums;

public enum MagicType {

   horizontal("horizontal","horizontal"),
   bigHorizontal("bigHorizontal","bigHorizontal"),
   vertical("vertical","vertical"),
   bigVertical("bigVertical","bigVertical"),
   bomb("bomb","bomb"),
   bigBomb("bomb","bigBomb"),

   incr3("incr3","incr3"),
   heper3("helper3","helper3");

   String code;
   String name;

   private MagicType(String code,String name) {
      this.code = code;
      this.name = name;
   }
}
