package game.priority;

import java.util.Map;

import app.adapter.MultiListener;

//实现对象是要进行排序的
public interface ActionCallback extends Comparable<ActionCallback> {
    //执行动作
    public abstract void execute(Map<String, Object> map, MultiListener multiListener);
}
