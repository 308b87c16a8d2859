/*
 * Reports the outcome of the remote-config fetch-and-activate task. It builds a status message,
 * passes the task, result and message to the callback when one is present, and logs the message.
 */
package app.platform;

import com.lorrolix.common.LorroLixCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.DebugLog;

public final class FetchCompleteListener implements OnCompleteListener<Boolean> {
	
	public final LorroLixCallback callback = null;
	
	@Override
	public void onComplete(Task<Boolean> task) {
		boolean success = task.isSuccessful();
		String msg;
		if ( success )
		{
			// getResult is read only on success, because on a failed Task it throws.
			Boolean updated = task.getResult();
			msg = "Fetch and activate succeeded,updated=" + updated;
		}
		else
		{
			msg = "Fetch failed";
		}
		
		if ( callback != null )
		{
			LorroLixCallback.CallbackData cbData = new LorroLixCallback.CallbackData();
			cbData.data = task;
			cbData.result = success;
			cbData.msg = msg;
			callback.callback(cbData);
		}
		DebugLog.info( msg );
	}
}
