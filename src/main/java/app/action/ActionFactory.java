/*
 * Turns named XML action files into fresh scene2d action trees. loadAction parses each file once
 * and keeps the parsed tree in ActionCache, then runs build on every call, so each call yields new
 * Action objects and can substitute its own parameters and runnables. build recurses through the
 * tags, asking number for each numeric attribute and interpolation for easing. The second half is
 * a null-tolerant facade over LorroLix.adService.
 */
package app.action;

import app.ads.AdManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;

import java.util.Map;

/**
 * Plays the actions described in the action files, and reaches the ad service.
 * <p>
 * An action file "&lt;category&gt;/&lt;Name&gt;.xml" holds one action element; its tags are the
 * scene2d Actions of the same name (sequence, parallel, delay, alpha, fadeIn, fadeOut, scaleTo,
 * scaleBy, moveTo (without y: keeps the height), moveBy, rotateTo, rotateBy, visible, run, removeActor, repeat, forever). A
 * number attribute may name a parameter, "d.duration=0.3": the number passed under that key, else
 * the default after '='. run takes the Runnable passed under its "runnable" key ("r.runnable").
 */
public final class ActionFactory {

	public static void playAction(Actor actor, String name) {
		playAction(actor, name, null);
	}

	public static void playAction(Actor actor, String name, Map<String, ?> params) {
		// A new action tree is built for each call, so one name can play on many actors at once.
		actor.addAction(loadAction(name, params));
	}

	public static Action loadAction(String name) {
		return loadAction(name, null);
	}

	public static Action loadAction(String name, Map<String, ?> params) {
		Map<String, Object> cache = ActionCache.getInstance().actions;
		// Keys are names without ".xml". A missing file or bad XML throws from parse, and nothing
		// is cached.
		XmlReader.Element root = (XmlReader.Element) cache.get(name);
		if (root == null) {
			root = new XmlReader().parse(Gdx.files.internal(name + ".xml"));
			cache.put(name, root);
		}
		return build(root, params);
	}

	private static Action build(XmlReader.Element e, Map<String, ?> params) {
		String tag = e.getName();
		// Duration and interpolation are read for every tag, even where they are unused. An
		// "interpolation" attribute on a container tag is ignored because containers return before
		// it is applied.
		float duration = number(e, "duration", 0, params);
		Interpolation interpolation = interpolation(e.getAttribute("interpolation", null));
		TemporalAction temporal = null;
		switch (tag) {
			case "sequence":
			case "parallel": {
				// SequenceAction extends ParallelAction in scene2d, so one variable holds both;
				// children are added in document order.
				ParallelAction group = "sequence".equals(tag) ? new SequenceAction() : new ParallelAction();
				for (int i = 0; i < e.getChildCount(); i++) {
					group.addAction(build(e.getChild(i), params));
				}
				return group;
			}
			case "repeat":
				// repeat and forever wrap only the first child and ignore the rest; with no child,
				// getChild throws. The count is cast to int, so "2.7" repeats twice.
				return Actions.repeat((int) number(e, "count", 1, params), build(e.getChild(0), params));
			case "forever":
				return Actions.forever(build(e.getChild(0), params));
			case "delay":
				return Actions.delay(duration);
			case "alpha":
				temporal = Actions.alpha(number(e, "a", 1, params), duration);
				break;
			case "fadeIn":
				temporal = Actions.fadeIn(duration);
				break;
			case "fadeOut":
				temporal = Actions.fadeOut(duration);
				break;
			case "scaleTo":
				temporal = Actions.scaleTo(number(e, "x", 1, params), number(e, "y", 1, params), duration);
				break;
			case "scaleBy":
				temporal = Actions.scaleBy(number(e, "x", 0, params), number(e, "y", 0, params), duration);
				break;
			case "moveTo":
				if (e.hasAttribute("y")) {
					temporal = Actions.moveTo(number(e, "x", 0, params), number(e, "y", 0, params), duration);
				} else {
					// Without y the actor keeps its height.
					final float x = number(e, "x", 0, params);
					temporal = new MoveToAction() {
						@Override
						protected void begin() {
							// target.getY() is read when the move begins, so the actor keeps the
							// height it has at that moment, after any earlier steps of a sequence.
							setPosition(x, target.getY());
							super.begin();
						}
					};
					temporal.setDuration(duration);
				}
				break;
			case "moveBy":
				temporal = Actions.moveBy(number(e, "x", 0, params), number(e, "y", 0, params), duration);
				break;
			case "rotateTo":
				temporal = Actions.rotateTo(number(e, "degrees", 0, params), duration);
				break;
			case "rotateBy":
				temporal = Actions.rotateBy(number(e, "degrees", 0, params), duration);
				break;
			case "visible":
				return Actions.visible(e.getBooleanAttribute("value", true));
			case "removeActor":
				return Actions.removeActor();
			case "run": {
				String key = e.getAttribute("runnable", "r.runnable");
				Object runnable = params == null ? null : params.get(key);
				// Without a matching Runnable the step becomes a zero delay, so the sequence still
				// continues.
				return runnable instanceof Runnable ? Actions.run((Runnable) runnable) : Actions.delay(0);
			}
			default:
				throw new GdxRuntimeException("unknown action tag: " + tag);
		}
		// A null interpolation leaves the tween linear.
		temporal.setInterpolation(interpolation);
		return temporal;
	}

	private static float number(XmlReader.Element e, String attribute, float defaultValue, Map<String, ?> params) {
		// Example: "d.duration=0.3" starts with a letter, so the key is "d.duration"; a Number
		// passed under it wins, otherwise "0.3" is parsed. "d.duration" with no '=' and no Number
		// gives defaultValue. "-1" or "0.5" are parsed directly. A value that is neither a key nor
		// a number throws NumberFormatException, and an empty value throws from charAt.
		String value = e.getAttribute(attribute, null);
		if (value == null) {
			return defaultValue;
		}
		if (Character.isLetter(value.charAt(0))) {
			int eq = value.indexOf('=');
			// A parameter that is not a Number, such as a String, is ignored.
			Object param = params == null ? null : params.get(eq < 0 ? value : value.substring(0, eq));
			if (param instanceof Number) {
				return ((Number) param).floatValue();
			}
			if (eq < 0) {
				return defaultValue;
			}
			value = value.substring(eq + 1);
		}
		return Float.parseFloat(value);
	}

	private static Interpolation interpolation(String name) {
		if (name == null) {
			return null;
		}
		try {
			// The name must match a public static field of Interpolation exactly, such as
			// "pow2Out"; any other name throws.
			return (Interpolation) Interpolation.class.getField(name).get(null);
		} catch (ReflectiveOperationException ex) {
			throw new GdxRuntimeException("unknown interpolation: " + name, ex);
		}
	}

	private static AdManager ads() {
		// Every ad method below checks this for null, so without an ad service the checks return
		// false and the calls do nothing.
		return (AdManager) LorroLix.adService;
	}

	/**
	 * Whether the ad-funded extras (lottery, lucky pack) are on.
	 */
	public static boolean isEnabled() {
		return ads() != null && ads().isEnabled();
	}

	public static boolean isAdReady() {
		return ads() != null && ads().isRewardedReady();
	}

	/**
	 * Shows a rewarded ad; the callback's result says whether it was watched to the end.
	 */
	public static void showAd(LorroLixCallback callback) {
		// With no ad service the callback is never called.
		if (ads() != null) {
			ads().showRewarded(callback);
		}
	}

	public static void onGameStart() {
		if (ads() != null) {
			ads().start();
		}
	}

	public static void onLevelEnd() {
		if (ads() != null) {
			ads().showInterstitial();
		}
	}

	public static void onLongPauseResume() {
		if (ads() != null) {
			ads().showInterstitial();
		}
	}
}
