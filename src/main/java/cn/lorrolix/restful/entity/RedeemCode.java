/*
 * Plain data holder for a redeem code record: an id, a coin amount, integer valid and isPublic
 * flags, and start and end times kept as strings, with getters, setters and toString.
 */
package cn.lorrolix.restful.entity;

public class RedeemCode {
    private Integer id;
    private Integer coin;
    /**
     * valid and isPublic are Integer, not boolean, so they can be null, and unboxing a null one
     * throws NullPointerException.
     */
    private Integer valid;
    private Integer isPublic;
    /**
     * Times are kept as unparsed strings, and no format is checked here.
     */
    private String startTime;
    private String endTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public Integer getValid() {
        return valid;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // String fields are printed without quotes, so a null time and the text "null" print the
        // same way.
        return "RedeemCode{" +
                "id=" + id +
                ", coin=" + coin +
                ", valid=" + valid +
                ", isPublic=" + isPublic +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
