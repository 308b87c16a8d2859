/*
 * Plain data holder linking a user id to a redeemed code id under its own record id; the fields
 * start null and the setters store values without checks.
 */
package cn.lorrolix.restful.entity;

/**
 * One redeemed public code: which user redeemed which code.
 */
public class RedeemHistory {
    private Integer id;
    private Integer userId;
    private Integer redeemId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(Integer redeemId) {
        this.redeemId = redeemId;
    }

    @Override
    public String toString() {
        // Prints all three ids, with unset ones shown as "null".
        return "RedeemHistory{id=" + id + ", userId=" + userId + ", redeemId=" + redeemId + '}';
    }
}
