/*
 * Plain data holder for one room record: its id, room name, owner's user id, two step strings and
 * a last-modified string, each reached through a getter and setter pair that neither copies nor
 * checks, so every field starts null and may stay null.
 */
package cn.lorrolix.restful.entity;

/**
 * The build progress of one story room: the steps done before and the step in progress.
 */
public class BuildRoom {
    private Integer id;
    private String roomName;
    private Integer userId;
    /**
     * Held as raw text; nothing in this class parses or validates the step format, for this field
     * or for currentSteps.
     */
    private String historySteps;
    private String currentSteps;
    private String lastModified;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getHistorySteps() {
        return historySteps;
    }

    public void setHistorySteps(String historySteps) {
        this.historySteps = historySteps;
    }

    public String getCurrentSteps() {
        return currentSteps;
    }

    public void setCurrentSteps(String currentSteps) {
        this.currentSteps = currentSteps;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        // Lists every field except lastModified, so two records that differ only in that field
        // print the same.
        return "BuildRoom{id=" + id + ", roomName=" + roomName + ", userId=" + userId
                + ", historySteps=" + historySteps + ", currentSteps=" + currentSteps + '}';
    }
}
