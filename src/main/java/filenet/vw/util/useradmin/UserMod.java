package filenet.vw.util.useradmin;

/**
 * One queued edit of a user property: the user, the table column it was made in and the value
 * before and after.
 */
public class UserMod
{
	/**
	 * Fields are read directly by the package. The values are stored as passed, with no checks.
	 */
	String UserName;
	String Category;
	int col;
	int row;
	Object OldValue;
	Object NewValue;

	public UserMod(String userName, String category, int col, int row, Object oldValue, Object newValue)
	{
		UserName = userName;
		Category = category;
		this.col = col;
		this.row = row;
		OldValue = oldValue;
		NewValue = newValue;
	}
}
