/*
 * Box2D contact listener for the score jars. When a body carrying an Element meets a body carrying
 * an Integer jar number, that number is stored in the element's bonusType. A scoreJar particle
 * effect is then added at the matching jar in the bottom bar, the jar is bounced, the element's
 * idleStartTime is stamped once and a hit sound plays. grid.shuffling is raised at every
 * beginContact and lowered at every endContact, whatever the bodies hold. With overlapping
 * contacts the flag therefore follows the most recent event, not a count of open contacts.
 */
package app.match3.board;

import app.effect.ParticleActor;
import app.effect.ParticleEffectCache;
import app.game.board.ClearActorUsed;
import app.game.board.LevelBoardGroup;
import app.game.board.MarkActorUsed;
import app.game.board.ScoreJarView;
import app.util.SoundPlayer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;

import element.Element;
import element.LevelModel;

public final class JarContactListener implements ContactListener {
    public final LevelBoardGroup context;
    public final LevelModel grid;

    public JarContactListener(LevelBoardGroup context) {
        this.context = context;
        grid = context.levelModel;
    }

    @Override
    public final void beginContact(Contact contact) {
        Integer num;
        Element element;
        grid.shuffling = true;
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // A contact where either body lacks user data, or where the pair is not one Element and
        // one Integer, changes nothing beyond the shuffling flag.
        if (bodyA.getUserData() != null && bodyB.getUserData() != null) {
            if ((bodyA.getUserData() instanceof Element) && (bodyB.getUserData() instanceof Integer)) {
                element = (Element) bodyA.getUserData();
                num = (Integer) bodyB.getUserData();
            } else if ((bodyB.getUserData() instanceof Element) && (bodyA.getUserData() instanceof Integer)) {
                element = (Element) bodyB.getUserData();
                num = (Integer) bodyA.getUserData();
            } else {
                element = null;
                num = 1;
            }
            if (element != null) {
                element.bonusType = num;

                ScoreJarView scoreJarView = this.context.screenContext.bottomBar;
                Actor actor;
                // Numbers 2 to 5 pick jar2 to jar5; any other number, 1 included, picks jar1.
                if (num == 2) {
                    actor = scoreJarView.jar2;
                } else if (num == 3) {
                    actor = scoreJarView.jar3;
                } else if (num == 4) {
                    actor = scoreJarView.jar4;
                } else if (num == 5) {
                    actor = scoreJarView.jar5;
                } else {
                    actor = scoreJarView.jar1;
                }

                // The effect is placed at the jar's centre, read in the jar's parent coordinates,
                // and is added to the bottom bar.
                Vector2 vector = new Vector2(actor.getX(Align.center), actor.getY(Align.center));
                ParticleEffectCache.EffectKey effectName = new ParticleEffectCache.EffectKey("scoreJar");

                ParticleActor particleActor = new ParticleActor(effectName);
                particleActor.setPosition(vector.x, vector.y);
                scoreJarView.addActor(particleActor);

                // Marking runs first and clearing last in the sequence, around a 15-unit dip and
                // return that lasts 0.2 seconds in total.
                RunnableAction markUsedAction = Actions.run(new MarkActorUsed(actor));
                RunnableAction clearUsedAction = Actions.run(new ClearActorUsed(actor));

                // Bounce the hit jar unless it is already animating
                if (actor.getUserObject() == null) {
                    actor.addAction(Actions.sequence(markUsedAction, Actions.moveBy(0.0f, -15.0f, 0.1f), Actions.moveBy(0.0f, 15.0f, 0.1f), clearUsedAction));
                }
                // Zero means unset, so only the first jar contact of an element records the time.
                if (element.idleStartTime == 0) {
                    element.idleStartTime = System.currentTimeMillis();
                }
                // Only jars 1 to 3 have a sound; 4 and 5 play none.
                if (num == 1) {
                    SoundPlayer.play("game/sound.hit.jar.1");
                } else if (num == 2) {
                    SoundPlayer.play("game/sound.hit.jar.2");
                } else if (num == 3) {
                    SoundPlayer.play("game/sound.hit.jar.3");
                }
            }
        }
    }

    @Override
    public final void endContact(Contact contact) {
        grid.shuffling = false;
    }

    /**
     * Neither solver callback is used; both are left empty.
     */
    @Override
    public final void preSolve(Contact contact, Manifold manifold) {
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse contactImpulse) {
    }
}
