/*
 * Sets up remote config when constructed. It takes the default instance from the app registry and
 * schedules settings with an 1800-second (30-minute) fetch interval. It then loads default
 * key/value pairs from an XML resource into the defaults cache. Finally it chains fetch,
 * activation and a FetchCompleteListener. All of this starts in the constructor, so the Activity
 * must be usable at that point, while the fetch chain itself runs asynchronously.
 */
package app.platform;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import app.analysis.RemoteConfigHolder;
import app.dispatch.DispatcherHolder;
import app.firebase.AppRegistry;
import app.remoteconfig.ActivateSuccessTask;
import app.remoteconfig.ConfigSettings;
import app.remoteconfig.FetchCallable;
import app.remoteconfig.RemoteConfigInstance;
import app.remoteconfig.RemoteConfigProvider;
import app.remoteconfig.data.ConfigData;
import app.remoteconfig.data.ConfigFetchTask;
import app.analytics.facebook.TaskFactory;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigInitializer implements RemoteConfigHolder {
	
	public final Activity activity;
	public RemoteConfigInstance remoteConfig;
	
	public RemoteConfigInitializer(Activity activity) {
		DispatcherHolder dispatcher = DispatcherHolder.INSTANCE;
		this.activity = activity;
		
		AppRegistry firebaseApp = AppRegistry.getInstance();
		firebaseApp.ensureActive();
		remoteConfig = ((RemoteConfigProvider)firebaseApp.components
				.get(RemoteConfigProvider.class))
				.getDefault();
		
		// 初始化远程配置
		ConfigSettings.ConfigSettingsBuilder builder = new ConfigSettings.ConfigSettingsBuilder();
		builder.fetchInterval = 1800L;
		ConfigSettings configSettings = new ConfigSettings(builder);
		Tasks.call(remoteConfig.executor, new FetchCallable(remoteConfig, configSettings));
		
		// 从 XML 资源读取默认配置
		Context context = remoteConfig.context;
		HashMap<String, String> defaults = new HashMap<String, String>();
		try {
			Resources resources = context.getResources();
			if ( resources == null ) {
				Log.e("FirebaseRemoteConfig",
						"Could not find the resources of the current context while trying to set defaults from an XML.");
			} else {
				XmlPullParser parser = resources.getXml(2131755012);
				String tag = null;
				String key = null;
				String value = null;
				// Each entry holds a key tag and a value tag. tag is remembered on a start tag and
				// cleared on every end tag, so whitespace between tags is ignored. When an entry
				// closes, both parts must be present, otherwise a warning is logged. key and value
				// are then reset so a half-finished entry cannot leak into the next one, and a
				// repeated key keeps its last value.
				for ( int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next() ) {
					if ( eventType == XmlPullParser.START_TAG ) {
						tag = parser.getName();
					} else if ( eventType == XmlPullParser.END_TAG ) {
						if ( parser.getName().equals("entry") ) {
							if ( key != null && value != null ) {
								defaults.put(key, value);
							} else {
								Log.w("FirebaseRemoteConfig",
										"An entry in the defaults XML has an invalid key and/or value tag.");
							}
							key = null;
							value = null;
						}
						tag = null;
					} else if ( eventType == XmlPullParser.TEXT && tag != null ) {
						switch ( tag ) {
						case "key":
							key = parser.getText();
							break;
						case "value":
							value = parser.getText();
							break;
						default:
							Log.w("FirebaseRemoteConfig",
									"Encountered an unexpected tag while parsing the defaults XML.");
							break;
						}
					}
				}
			}
		} catch (XmlPullParserException | IOException e) {
			// A parse error is logged, and whatever entries were read before it are kept.
			Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
		}
		
		try {
			new JSONObject();
			// The collected map becomes a ConfigData stamped with ConfigData.DEFAULT_TIME, with
			// empty arrays and objects for the other parts, and is written to defaultsCache.
			ConfigData defaultConfig = new ConfigData(new JSONObject(defaults), ConfigData.DEFAULT_TIME,
					new JSONArray(), new JSONObject(), 0L);
			remoteConfig.defaultsCache.put(defaultConfig).onSuccessTask(dispatcher, new TaskFactory(16));
		} catch (JSONException e) {
			Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
			Tasks.forResult(null);
		}
		
		// 拉取并激活远程配置
		ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
		long interval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.j);
		// The header map is copied, so adding the fetch-type header leaves fetchHandler.i
		// unchanged.
		HashMap headers = new HashMap(fetchHandler.i);
		headers.put("X-Firebase-RC-Fetch-Type", ConfigFetchHandler.FetchType.BASE.getValue() + "/1");
		// The fetch uses the minimum interval read above and then continues on the dispatcher.
		// Activation runs on remoteConfig.executor. The listener is registered with the Activity,
		// which ties its delivery to that Activity's lifecycle.
		Task fetchTask = fetchHandler.f.a()
				.continueWithTask(fetchHandler.c, new ConfigFetchTask(fetchHandler, interval, headers))
				.onSuccessTask(dispatcher, new TaskFactory(17));
		fetchTask.onSuccessTask(remoteConfig.executor, new ActivateSuccessTask(remoteConfig))
				.addOnCompleteListener(this.activity, new FetchCompleteListener());
	}
}
