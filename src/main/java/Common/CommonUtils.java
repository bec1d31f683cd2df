package Common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's shared helpers, all static.
 */
public class CommonUtils {

    /** Doctor values are stored through this; a screen shows a stored "**" as "NA". */
    public static String safeString(String value) {
        return value == null || value.trim().isEmpty() ? "**" : value;
    }

	/**
	 * Returns every calendar day from start to end, both ends included, each at the midnight
	 * produced by parsing "yyyy-MM-dd". A start on the 28th and an end on the 30th of one month
	 * give three dates. If the end is before the start, the list is empty.
	 */
	public static List<Date> getDatesBetween(String ChoosenStartDate, String ChoosenEndDate)
	{

		List<Date> datesInRange = new ArrayList<Date>();

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");


		Date startDate = null,endDate = null;



		try 
		{ 
			startDate = formatter.parse(ChoosenStartDate);
			endDate = formatter.parse(ChoosenEndDate);

		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}

		java.util.Calendar startCalendar = java.util.Calendar.getInstance();
		startCalendar.setTime(startDate);
		java.util.Calendar endCalendar = java.util.Calendar.getInstance();
		endCalendar.setTime(endDate);

		// Both timestamps come from parsing a bare date, so both sit at midnight and the end day
		// itself passes this test.
		while (startCalendar.after(endCalendar)==false) 
		{
			datesInRange.add(startCalendar.getTime());
			startCalendar.add(java.util.Calendar.DATE, 1);
		}

		return datesInRange;
	}
}
