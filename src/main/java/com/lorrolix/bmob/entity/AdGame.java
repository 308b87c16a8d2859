/*
 * Holds one promoted game entry and converts it to and from a pipe-delimited line of eleven
 * fields. The field order is objectId, platform, type, gameName, packageName, imageName, jumpUrl,
 * displayId, pos, chance, state. parseToString writes in the same order that parseToBean reads, so
 * a record round-trips as long as no text field contains a pipe. compareTo orders entries by pos.
 */
package com.lorrolix.bmob.entity;

public class AdGame implements Comparable<AdGame> {
    private String objectId;            // 广告ID
    private String platform;            // 展示平台
    private String type;                // 展示来源


    private String gameName;            // 游戏名称
    private String packageName;         // 包名/App Id
    private String imageName;           // 展示图片
    private String jumpUrl;             // 跳转URL
    private String displayId;
    private int pos;                    // 展示顺序
    private int chance;                    // 展示几率
    private int state;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getChance() {
        return chance;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int compareTo(AdGame another) {
        // Sorts ascending by pos, so the lowest pos comes first. Entries with equal pos compare as
        // 0, so a stable sort keeps them in their input order.
        return getPos() - another.getPos();
    }

    /**
     * 解析数据包
     */
    public static AdGame parseToBean(String content){
        AdGame adGame = null;
        if(content!=null) {
            try {
                if(content.length()>0) {
                    // The backslashes are needed because split takes a regex, and a bare | would
                    // match the empty string between every character. split also drops trailing
                    // empty fields, so a line whose last fields are empty has fewer than eleven
                    // parts.
                    String[] fileds =  content.split("\\|");
                    // Any other count returns null without an exception; for example, "a|b|c"
                    // splits into three fields.
                    if(fileds!=null && fileds.length==11){
                        AdGame parsed = new AdGame();
                        parsed.setObjectId(fileds[0]);
                        parsed.setPlatform(fileds[1]);
                        parsed.setType(fileds[2]);
                        parsed.setGameName(fileds[3]);
                        parsed.setPackageName(fileds[4]);
                        parsed.setImageName(fileds[5]);
                        parsed.setJumpUrl(fileds[6]);
                        parsed.setDisplayId(fileds[7]);
                        // A non-numeric pos, chance or state throws NumberFormatException, which
                        // is caught below. The half-filled object is then dropped, because adGame
                        // is assigned only after all eleven fields succeed.
                        parsed.setPos(Integer.parseInt(fileds[8]));
                        parsed.setChance(Integer.parseInt(fileds[9]));
                        parsed.setState(Integer.parseInt(fileds[10]));
                        adGame = parsed;
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return adGame;
    }

    /**
     * 输出成数据包
     */
    public String parseToString(){
        StringBuffer sb = new StringBuffer();
        // Null text fields after objectId are written as empty strings. A null objectId is
        // appended as the text "null", and parseToBean reads it back as that four-letter string.
        sb.append(objectId).append("|").append(platform!=null?platform:"").append("|").append(type!=null?type:"").append("|")
                .append(gameName!=null?gameName:"").append("|").append(packageName!=null?packageName:"").append("|")
                .append(imageName!=null?imageName:"").append("|").append(jumpUrl!=null?jumpUrl:"").append("|")
                .append(displayId!=null?displayId:"").append("|").append(pos).append("|").append(chance).append("|")
                .append(state);
        return sb.toString();
    }

    @Override
    public String toString() {
        return "AdGame{" +
                "objectId='" + objectId + '\'' +
                ", platform='" + platform + '\'' +
                ", type='" + type + '\'' +
                ", gameName='" + gameName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", imageName='" + imageName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", displayId='" + displayId + '\'' +
                ", pos=" + pos +
                ", chance=" + chance +
                ", state=" + state +
                '}';
    }
}
