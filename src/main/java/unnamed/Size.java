/*
 * Mutable width and height pair with value-based equals and hashCode. Both fields start at 0 with
 * the no-argument constructor, and instances that compare equal always hash alike.
 */
package unnamed;

public final class Size {

	private int width;

	private int height;

	public Size() {
	}

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("width = ");
		sb.append(this.width);
		sb.append(" height = ");
		sb.append(this.height);
		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		int hashCode = (213 + this.width) * 71 + this.height;
		return hashCode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		if (obj instanceof Size && (((Size) obj).width == this.width)
				&& (((Size) obj).height == this.height))
			return true;
		else
			return false;
	}
}
