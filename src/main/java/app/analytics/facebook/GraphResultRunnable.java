/*
 * Wraps a Graph request callback so it can be posted as a Runnable; run casts it to
 * GraphRequest.e_2 and calls a().
 */
package app.analytics.facebook;

import com.facebook.GraphRequest;

public final class GraphResultRunnable implements Runnable{
	public final GraphRequest.b_2 callback;
	
	public GraphResultRunnable(GraphRequest.b_2 callback, long startTime, long endTime){
		this.callback = callback;
	}
	
	@Override
	public void run(){
		((GraphRequest.e_2) callback).a();
	}
}
