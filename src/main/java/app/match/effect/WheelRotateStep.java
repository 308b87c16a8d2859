/*
 * Turns the board's wheels and slides elements along conveyor cells as one effect step. If at
 * least one wheel is visible and the conveyor grid has cells, each element on a conveyor cell
 * loses its body and slides to that cell's destination, and each wheel rotates by plus or minus 60
 * degrees. 0.8 s later, RefreshPositionsRunnable commits the new positions to the model and
 * rebuilds the engine actions. Without wheels or conveyor cells the listener is called at once.
 * The model keeps the old cell positions until that refresh.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.entity.CellData;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import element.Element;
import element.LevelModel;

import java.util.ArrayList;
import java.util.Map;

final public class WheelRotateStep extends EffectBase {
    public WheelRotateStep(LevelBoardGroup board) {
        super(board);
        priority = 55;
    }

    @Override
    public final void execute(Map<String, Object> map, MultiListener multiListener) {
        ArrayList<Element> list = new ArrayList<>();
        LevelBoardGroup levelBoardGroup = this.context;
        for (Element le : levelBoardGroup.boardViewController.getVisibleElements()) {
            if (le != null && le.elementType == ElementType.wheel) {
                list.add(le);
            }
        }

        LevelModel levelModel = this.state;
        // The cells map is keyed by GridPoint2, whose equals and hashCode compare x and y, so the
        // lookups below with new GridPoint2 objects find existing entries.
        Map<GridPoint2, CellData> conveyorCells = (Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells;
        if (list.size() > 0 && conveyorCells != null && conveyorCells.size() > 0) {
            for (GridPoint2 gridPoint2 : conveyorCells.keySet()) {
                CellData cellData = conveyorCells.get(gridPoint2);
                Element element = levelModel.getElement(gridPoint2.x, gridPoint2.y);
                // Empty conveyor cells are skipped; only the actor moves here, and the model is
                // not changed.
                if (element != null) {
                    // The body is destroyed before the slide and recreated by
                    // ElementFinishRunnable at the end; the move starts after 0.1 s and lasts 0.4
                    // s, so it ends at 0.5 s.
                    element.destroyBody();
                    GridPoint2 destination = cellData.position;
                    Vector2 cellLocalPos = levelBoardGroup.cellLocalPos(destination.x, destination.y);
                    element.addAction(Actions.sequence(Actions.delay(0.1f, Actions.moveTo(cellLocalPos.x, cellLocalPos.y, 0.4f)),
                            Actions.run(new ElementFinishRunnable(element))));
                }
            }

            // Each wheel turns -60 degrees if a neighbouring conveyor cell points at it, else +60; neighbours depend on row parity.
            for (Element le : list) {
                int column = le.column;
                int row = le.row;

                CellData cellData4;
                // For even rows the six neighbours are (c-1,r-1), (c,r-1), (c-1,r), (c+1,r),
                // (c-1,r+1) and (c,r+1). Example: a wheel at (3,2) turns -60 if (2,1) is right,
                // (3,1) rightDown, (4,2) leftDown, (3,3) left, (2,3) leftUp or (2,2) rightUp.
                if (row % 2 == 0) {
                    CellData cellData2 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column - 1, row - 1));
                    CellData cellData3 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column, row - 1));
                    cellData4 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column - 1, row));
                    CellData cellData5 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column + 1, row));
                    CellData cellData6 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column - 1, row + 1));
                    CellData cellData7 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column, row + 1));

                    float rotate;
                    // Each direction is tied to one neighbour position; the first match decides,
                    // but every match gives the same -60.
                    if (cellData2 != null && cellData2.direction != null && cellData2.direction.equals("right")) {
                        rotate = -60.0F;
                    } else if (cellData3 != null && cellData3.direction != null && cellData3.direction.equals("rightDown")) {
                        rotate = -60.0F;
                    } else if (cellData5 != null && cellData5.direction != null && cellData5.direction.equals("leftDown")) {
                        rotate = -60.0F;
                    } else if (cellData7 != null && cellData7.direction != null && cellData7.direction.equals("left")) {
                        rotate = -60.0F;
                    } else if (cellData6 != null && cellData6.direction != null && cellData6.direction.equals("leftUp")) {
                        rotate = -60.0F;
                    } else if (cellData4 != null && cellData4.direction != null && cellData4.direction.equals("rightUp")) {
                        rotate = -60.0F;
                    } else {
                        rotate = 60.0F;
                    }

                    // The turn starts after the same 0.1 s delay as the slides and also lasts 0.4
                    // s.
                    le.addAction(Actions.delay(0.1F, Actions.rotateBy(rotate, 0.4F)));
                } else {
                    // Odd rows shift the upper and lower neighbours one column to the right:
                    // (c,r-1), (c+1,r-1), (c-1,r), (c+1,r), (c,r+1) and (c+1,r+1). Example: a
                    // wheel at (3,1) turns -60 if (3,0) is right, (4,0) rightDown, (4,1) leftDown,
                    // (4,2) left, (3,2) leftUp or (2,1) rightUp.
                    CellData cellData8 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column, row - 1));
                    CellData cellData9 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column + 1, row - 1));
                    cellData4 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column - 1, row));
                    CellData cellData10 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column + 1, row));
                    CellData cellData11 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column, row + 1));
                    CellData cellData12 = ((Map<GridPoint2, CellData>) levelModel.conveyorGrid.cells).get(
                            new GridPoint2(column + 1, row + 1));

                    float rotate;
                    if (cellData8 != null && cellData8.direction != null && cellData8.direction.equals("right")) {
                        rotate = -60.0F;
                    } else if (cellData9 != null && cellData9.direction != null && cellData9.direction.equals("rightDown")) {
                        rotate = -60.0F;
                    } else if (cellData10 != null && cellData10.direction != null && cellData10.direction.equals("leftDown")) {
                        rotate = -60.0F;
                    } else if (cellData12 != null && cellData12.direction != null && cellData12.direction.equals("left")) {
                        rotate = -60.0F;
                    } else if (cellData11 != null && cellData11.direction != null && cellData11.direction.equals("leftUp")) {
                        rotate = -60.0F;
                    } else if (cellData4 != null && cellData4.direction != null && cellData4.direction.equals("rightUp")) {
                        rotate = -60.0F;
                    } else {
                        rotate = 60.0F;
                    }

                    le.addAction(Actions.delay(0.1F, Actions.rotateBy(rotate, 0.4F)));
                }
            }

            // The 0.8 s delay runs past the end of the 0.5 s slides and turns, and the refresh
            // receives the same conveyor map that drove the slides.
            levelBoardGroup.addAction(Actions.delay(0.8F, Actions.run(new RefreshPositionsRunnable(this, conveyorCells))));
        } else {
            multiListener.dispatchCallback(map);
        }
    }
}
