/*
 * Implements the analytics service directly on FirebaseAnalytics. Level completion and failure
 * become finishLevel and failLevel events carrying the level under the key "level". logEvent sends
 * a named event with no parameters, and the lifecycle methods do nothing.
 */
package app.platform;

import android.app.Activity;
import android.os.Bundle;

import app.analysis.AnalysisService;
import app.grid.GridUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseEventLogger implements AnalysisService {

	public final FirebaseAnalytics analytics;
	
	public FirebaseEventLogger(Activity activity) {
		// The analytics instance is fetched once per logger and reused for every event.
		analytics = FirebaseAnalytics.getInstance( activity );
	}
	
	@Override
	public void onStart()
	{

	}
	
	@Override
	public void onStop()
	{
	}
	
	@Override
	public void onReset()
	{
	}
	
	@Override
	public void onLevelFinish( String level )
	{
		Bundle bundle = GridUtil.bundleOf( "level", level );
		analytics.logEvent("finishLevel", bundle );
	}
	
	@Override
	public void onLevelFail(String level) {
		Bundle bundle = GridUtil.bundleOf( "level", level );
		analytics.logEvent("failLevel", bundle );
	}
	
	@Override
	public void logEvent( String name )
	{
		Bundle bundle = new Bundle( );
		analytics.logEvent( name, bundle );
	}
	
	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onResume() {
	}
	
}
