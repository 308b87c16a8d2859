/*
 * Orders actions by ascending priority; compareTo subtracts, so 2 versus 5 gives -3 and sorts
 * first.
 */
package game.priority;

//一个可执行动作的基类
public abstract class PrioritizedAction implements ActionCallback {
    //排序用的优先级，数值小的排在前面
    public int priority;
    @Override
    public final int compareTo(ActionCallback o) {
        // Casts the other action, so any ActionCallback that is not a PrioritizedAction throws
        // ClassCastException.
        return this.priority - ((PrioritizedAction)o).priority;
    }
}
