package game.scene;

import cn.lorrolix.match3.core.enums.ElementType;

import app.game.board.LevelBoardGroup;
import app.match.special.CollectElement;

import element.Element;
import element.LevelScreen2;

import java.util.ArrayList;

/**
 * Board group that links every holder element to the elements it collects before play starts.
 */
public final class HolderLinker extends LevelBoardGroup {
    public HolderLinker(LevelScreen2 owner){
        super(owner);
    }
    @Override
    public final void initFallController() {
        // Board entry goes through EnterStageAction, so each fall sequence ends by centring the
        // board.
        this.fallController = new EnterStageAction(this);
    }
    @Override
    public final void initTopBar(){
        // Runs after the base top bar setup, so the level's elements are already loaded.
        super.initTopBar();
        //遍历所有元素，把每个holder和它收集的元素关联起来
        for(Element holder : levelModel.elements.values()) {
            // Every holder is cast to CollectElement, so a holder of any other class throws here.
            if (holder != null && holder.elementType == ElementType.holder) {
                CollectElement collectHolder=(CollectElement)holder; 
                ArrayList targets = new ArrayList();

                // collect3 holders take their targets from the triangle of cells below them (see
                // findTargets), and each target links back to this holder.
                if(CollectElement.collect3Code.equals(collectHolder.layerTypes)) {
                    ArrayList<Element> ts = findTargets(collectHolder);
                    for (Element element : ts) {
                        CollectElement collectBaby = (CollectElement) element;
                        collectBaby.linkedBaby = collectHolder;
                        targets.add(collectBaby);
                    }
                    // A holder always links to itself, whatever kind it is.
                    collectHolder.linkedBaby = collectHolder;
                    collectHolder.targets = targets;
                }else if(CollectElement.collect2Code.equals(collectHolder.layerTypes)) {
                    int row = holder.row;
                    CollectElement collectBaby1=null,collectBaby2=null;
                    // A row that is neither even nor non-negative odd matches no branch and links
                    // no targets.
                    if(row % 2 == 0) {
                        // 找到 (row+1, column-1) 和 (row+1, column) 的 holder
                        collectBaby1 = (CollectElement)levelModel.getElement(holder.column-1, holder.row+1);
                        collectBaby2 = (CollectElement)levelModel.getElement(holder.column, holder.row+1);
                    }else if (row % 2 == 1) {
                        // 找到 (row+1, column) 和 (row+1, column+1) 的 holder
                        collectBaby1 = (CollectElement)levelModel.getElement(holder.column, holder.row+1);
                        collectBaby2 = (CollectElement)levelModel.getElement(holder.column+1, holder.row+1);
                    }
                    // A missing neighbour is skipped, so targets can hold zero, one or two
                    // elements.
                    if(null!=collectBaby1){
                        collectBaby1.linkedBaby = collectHolder;
                        targets.add(collectBaby1);
                    }
                    if(null!=collectBaby2){
                        collectBaby2.linkedBaby = collectHolder;
                        targets.add(collectBaby2);
                    }
                    collectHolder.linkedBaby = collectHolder;
                    collectHolder.targets = targets;
                }else if(CollectElement.collect1Code.equals(collectHolder.layerTypes)) {
                    collectHolder.linkedBaby=collectHolder;
                    collectHolder.targets=targets;
                }
            }
        }
    }

    /**
     * The five holders a collect3 piece covers below its own cell: two in the next row and three
     * in the row after (the 195 x 177.6 image spans three cells and three rows).
     */
    public final ArrayList<Element> findTargets(CollectElement holder) {
        ArrayList<Element> found = new ArrayList<Element>();
        int c = holder.column, r = holder.row;
        // Odd rows sit half a cell to the right, so the pair below shifts with the row parity.
        int left = r % 2 == 0 ? c - 1 : c;
        int[][] cells = {{left, r + 1}, {left + 1, r + 1}, {c - 1, r + 2}, {c, r + 2}, {c + 1, r + 2}};
        for (int[] cell : cells) {
            Element e = levelModel.getElement(cell[0], cell[1]);
            if (e instanceof CollectElement) {
                found.add(e);
            }
        }
        return found;
    }
}
