/*
 * BaseItem subclass whose bindUI adds no children and whose refresh throws a NullPointerException.
 */
package app.item;

public final class EmptyItem extends BaseItem{

	protected EmptyItem() {
		super(false);
	}

	@Override
	public void bindUI() {
		//ignore
	}

	@Override
	public final void refresh() {
		throw null;
	}

}
