/*
 * Implements the analytics service by forwarding each lifecycle and level call to a
 * FirebaseEventLogger built from the same Activity. onStart is not forwarded, which matches the
 * logger's own empty onStart.
 */
package app.platform;

import android.app.Activity;

import app.analysis.AnalysisService;

public final class AnalyticsAdapter implements AnalysisService {
	/**
	 * Built in the constructor, so Firebase Analytics is obtained as soon as the adapter exists.
	 */
	public final FirebaseEventLogger helper;
	
	public AnalyticsAdapter(Activity activity) {
		this.helper = new FirebaseEventLogger(activity);
	}
	
	@Override
	public void onStart()
	{

	}
	
	@Override
	public void onStop()
	{
		this.helper.onStop();
	}
	
	@Override
	public void onReset()
	{
		this.helper.onReset();
	}
	
	@Override
	public void onLevelFinish( String level )
	{
		this.helper.onLevelFinish( level );
	}
	
	@Override
	public void onLevelFail( String level )
	{
		this.helper.onLevelFail( level );
	}
	
	@Override
	public void logEvent( String name )
	{
		this.helper.logEvent( name );
	}
	
	@Override
	public void onDestroy()
	{
		this.helper.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		this.helper.onPause( );
	}
	
	@Override
	public void onResume()
	{
		this.helper.onResume();
	}
}
