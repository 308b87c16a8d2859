/*
 * Deferred task that hands a boss element to its board's fall controller for removal.
 */
package app.match.special;

public final class RemoveElementRunnable implements Runnable{

	public final BossElement bossElement;
	
	public RemoveElementRunnable(BossElement bossElement){
		this.bossElement = bossElement;
	}

	@Override
	public void run() {
		bossElement.game.fallController.removePiece(bossElement);
	}
}
