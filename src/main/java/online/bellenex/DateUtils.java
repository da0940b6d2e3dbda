/*
 * Converts between date strings, Date, Calendar and millisecond timestamps using SimpleDateFormat
 * patterns, and builds Chinese display labels for times relative to now. Parse and format methods
 * that take an optional pattern fall back to yyyy-MM-dd HH:mm:ss when it is null or empty. Most
 * helpers build a fresh SimpleDateFormat per call, while a few reuse the four static formatters
 * shared by every caller. The relative labels (today/yesterday, chat times, short days) rely on
 * calendarDayDiff, which counts calendar-day boundaries in the default time zone rather than
 * elapsed hours. Month and week helpers start from getChineseCalendar, whose week begins on
 * Monday.
 */
package online.bellenex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期处理工具类
 */
public class DateUtils {
	
	/**	标准的日期时间格式	 */
	private final static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

	/**	解析日期格式	 */
	private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern );

	/**	只有日期	 */
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**	只有时间	 */
	private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	/**	通用格式	 */
	private final static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	
	/**
	 * 把日期串转换为Date类型，使用缺省格式 yyyy-MM-dd HH:mm:ss
	 */
	public static Date parseDate(String dateStr) {
		// Passing null makes the two-argument overload use dateTimePattern.
		return parseDate(dateStr, null);
	}
	
	/**
	 * 根据指定的格式把日期串转换为Date类型 如果格式为空则使用yyyy-MM-dd HH:mm:ss格式
	 * @param dateStr
	 * 	日期串
	 * @param pattern
	 * 	日期格式
	 * @return
	 * 	日期对象
	 */
	public static Date parseDate(String dateStr, String pattern) {
		// Null or empty input returns null before any formatter is built, so callers cannot tell
		// it apart from a parse failure.
		if (dateStr == null || dateStr.length() == 0) {
			return null;
		}
		
		Date date = null;
		if (pattern==null || pattern.length()==0) {
			pattern = dateTimePattern;
		}
		// An invalid pattern throws IllegalArgumentException here, outside the try block, so that
		// error reaches the caller instead of becoming null.
		SimpleDateFormat dateformat = new SimpleDateFormat(pattern);
		try {
			// Parsing stops where the pattern ends, so trailing text is ignored; "2017-04-09
			// 23:00:00 extra" parses under the default pattern. Any exception is printed and
			// leaves date null.
			date = dateformat.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 把日期字符串转换为日历，缺省格式为yyyy-MM-dd HH:mm:ss
	 */
	public static Calendar parseCalendar(String dateStr) {
		return parseCalendar(dateStr, null);
	}
	
	/**
	 * 把日期字符串转换为日历
	 * @param dateStr
	 * 	日期字符串
	 * @param format
	 * 	指定的日期格式
	 * @return
	 * 	日历
	 */
	public static Calendar parseCalendar(String dateStr, String format) {
		// Delegates parsing, so null, empty or unparsable input all return null here too.
		Date date = parseDate(dateStr, format);
		if (date == null) {
			return null;
		}

		// The Calendar uses the default zone and locale and is set to the parsed instant.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/**
	 * 把日历转换为字符串，格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String formatCalendar(Calendar calendar) {
		return formatCalendar(calendar, null);
	}
	
	/**
	 * A null calendar returns null; otherwise its instant goes through formatDate, so a null or
	 * empty pattern gives yyyy-MM-dd HH:mm:ss.
	 */
	public static String formatCalendar(Calendar calendar, String pattern) {
		if (calendar == null) {
			return null;
		}
		return formatDate(calendar.getTime(), pattern);
	}

	public static String formatDate(Date date) {
		return formatDate(date, (String)null);
	}
	
	/**
	 * A null date returns null, and a null or empty pattern is replaced by dateTimePattern before
	 * a new formatter is built.
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		
		if (pattern==null||pattern.length()==0) {
			pattern = dateTimePattern;
		}

		SimpleDateFormat dateformat = new SimpleDateFormat(pattern);
		return dateformat.format(date);
	}
	/**
	 * 返回当前时间
	 */
	public static String nowAsString() {
		// Fields are joined without zero padding, so 9 April 2017 at 08:05:03 gives
		// "2017-4-9-8:5:3"; MONTH is zero-based, hence the +1.
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		
		return (now.get(Calendar.YEAR))+"-"+(now.get(Calendar.MONTH)+1)+"-"+now.get(Calendar.DATE)+"-"
				+now.get(Calendar.HOUR_OF_DAY)+":"+now.get(Calendar.MINUTE)+":"+now.get(Calendar.SECOND);
	}

	public static String formatNow(String pattern) {
		// Current time in the default zone; the pattern falls back to the default when null or
		// empty.
		Calendar calndr = Calendar.getInstance();
		return formatCalendar(calndr, pattern);
	}

	public static String formatDateTimeDashed(long timestamp) {
		// SimpleDateFormat.format(Object) accepts the boxed long as milliseconds since the epoch,
		// so no Date is built.
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(timestamp);
	}
	public static String formatChineseDateTime(long timestamp) {
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timestamp);
	}
	public static String formatSlashDateMinute(long timestamp) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(timestamp);
	}
	
	public static String formatTimePlusHalfHour(long timestamp) {
		// Adds 1,800,000 ms; since only hour and minute are shown, 23:45 becomes "00:15".
		timestamp += 30*60*1000;
		return formatHourMinute(timestamp);
	}
	public static String formatDay(long timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
	}
	public static String formatDotDate(long timestamp) {
		return new SimpleDateFormat("yyyy.MM.dd").format(timestamp);
	}
	public static String formatSlashDate(long timestamp) {
		return new SimpleDateFormat("yyyy/MM/dd").format(timestamp);
	}
	public static String formatMonthDay(long timestamp) {
		return new SimpleDateFormat("MM-dd").format(timestamp);
	}
	public static String formatSlashMonthDay(long timestamp) {
		return new SimpleDateFormat("MM/dd").format(timestamp);
	}
	public static String formatDateTimeMillis(long timestamp) {
		// SSS appends milliseconds, e.g. ...-23-00-05-042.
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(timestamp);
	}
	public static String formatSlashDateTime(long timestamp) {
		// Reuses the shared static formatter instead of building a new one.
		return slashDateTimeFormat.format(timestamp);
	}
	public static String formatTime(long timestamp) {
		return new SimpleDateFormat("HH:mm:ss").format(timestamp);
	}

	public static String formatHourMinute(long timestamp) {
		return new SimpleDateFormat("HH:mm").format(timestamp);
	}

	public static Date parseDateWithPattern(String dateString, String pattern) {
		// Unlike parseDate there is no default pattern here; ParseException is printed and null is
		// returned.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		try {
			return dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}


	
	public static String formatRelativeDayTime(long timestamp){
		// Counts calendar days from the timestamp's date to today, so 23:50 yesterday checked at
		// 00:10 today gives 1 although only 20 minutes have passed.
		int day_diff = calendarDayDiff(new Date(System.currentTimeMillis()), new Date(timestamp));
		
		// This compares calendar days: two or more days back shows month-day, the day before
		// shows 昨天, and today, including future timestamps, shows 今天.
		if(day_diff > 1){//two days ago or more
			return formatMonthDay(timestamp);
		}else if(day_diff == 1){//one day
			return "昨天  "+formatHourMinute(timestamp);
		}else{
			return "今天  "+formatHourMinute(timestamp);
		}
	}

	public static String formatTimeAgo(long timestamp) {
		// Both values are truncated to whole seconds before subtracting.
		long now = System.currentTimeMillis()/1000;
		long time_diff = now - timestamp/1000;
		String description = "刚刚";
		// Up to 60 s, and any future time (negative diff), stays 刚刚; 61 to 3600 s shows minutes,
		// so exactly 3600 gives "60分钟前"; up to 86400 s shows hours; up to 28 days shows days, e.g.
		// 90,000 s gives 90000/86400 = "1天前"; anything older shows MM/dd.
		if (time_diff > (28 * 86400)) {
			//more than 28 days ago
			description = formatSlashMonthDay(timestamp);
		} 	else if (time_diff > 86400 && time_diff <= (28 * 86400)) {
			//one day or more ago
			description = time_diff/86400 + "天前";
		} else if (time_diff > 3600 && time_diff <= 86400){
			description = time_diff/3600 + "小时前";
		} else if (time_diff > 60 && time_diff <= 3600){
			description = time_diff/60 + "分钟前";
		}
		return description;
	}

	public static String formatWeekdayLong(long timestamp){
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(timestamp));
		String weekday = null;

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so each possible value maps to one
		// name.
		int day = date.get(Calendar.DAY_OF_WEEK);
		if(day == 1){
			weekday = "星期日";
		}else if(day == 2){
			weekday = "星期一";
		}else if(day == 3){
			weekday = "星期二";
		}else if(day == 4){
			weekday = "星期三";
		}else if(day == 5){
			weekday = "星期四";
		}else if(day == 6){
			weekday = "星期五";
		}else if(day == 7){
			weekday = "星期六";
		}

		return weekday;
	}

	
	public static String formatWeekdayShort (Calendar calndar){
		String weekday = null;
		// Reads the caller's calendar in its own zone; same 1 = Sunday through 7 = Saturday
		// mapping as formatWeekdayLong, with short names.
		int day = calndar.get(Calendar.DAY_OF_WEEK);

		if(day==1){
			weekday = "周日";
		}else if(day==2){
			weekday = "周一";
		}else if(day==3){
			weekday = "周二";
		}else if(day==4){
			weekday = "周三";
		}else if(day==5){
			weekday = "周四";
		}else if(day==6){
			weekday = "周五";
		}else if(day==7){
			weekday = "周六";
		}else{
			weekday = null;
		}

		return weekday;
	}

	
	public static String formatChatTime (long timestamp){
		// compares the calendar dates of now and the timestamp
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("dd");
		Date now = new Date(System.currentTimeMillis());
		Date time = new Date(timestamp);
		String time_desc = null;
		
		// 0 is the same date, 1 yesterday, 2 the day before; anything else, including future dates
		// with a negative diff, falls to month and day.
		int diff = calendarDayDiff(now, time);

		switch (diff) {
		case 0: //same day
			// Hours below 12 read 早上, 12 to 18 read 下午, 19 and later read 晚上; the time uses the
			// 12-hour hh:mm without an AM/PM marker, so 15:30 shows "下午 03:30".
			if(getHourOfDay(timestamp)<12)
				time_desc = "早上 "+formatHour12Minute(timestamp);
			else if(getHourOfDay(timestamp)>=12 && getHourOfDay(timestamp)<19)
				time_desc = "下午 "+formatHour12Minute(timestamp);
			else
				time_desc = "晚上 "+formatHour12Minute(timestamp);
			break;
		case 1: //one day ago
			time_desc = "昨天 "+formatHour12Minute(timestamp);
			break;
		case 2: //two days ago
			time_desc = "前天 "+formatHour12Minute(timestamp);
			break;
		default: //other days
			time_desc = formatMonthDayChinese(timestamp);
			break;
		}
		return time_desc;
	}

	public static String formatRecentTime(long timestamp) {
		// today or yesterday: show hour:minute, otherwise month-day
		Date time = new Date(timestamp);

		// Midnight at the start of today in the default zone.
		Calendar todayzero = Calendar.getInstance();
		todayzero.set(Calendar.HOUR_OF_DAY, 0);
		todayzero.set(Calendar.MINUTE, 0);
		todayzero.set(Calendar.SECOND, 0);
		todayzero.set(Calendar.MILLISECOND, 0);

		Date todayTime = todayzero.getTime();
		// The start of yesterday is taken as exactly 24 hours before today's midnight.
		Date yesterdayTime = new Date(todayTime.getTime() - 24 * 3600000);

		String time_str = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
		String result = null;

		// Any time at or after today's midnight, including future times, counts as today.
		if (!time.before(todayTime)) {
			result = "今天" + "  " + time_str;
		} else if (!time.before(yesterdayTime)) {
			result = "昨天" + "  " + time_str;
		} else {
			result = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(time);
		}
		return result;
	}


	public static String formatShortDay(long timestamp){
		// compares the calendar dates of now and the timestamp
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("dd");
		Date now = new Date(System.currentTimeMillis());
		Date time = new Date(timestamp);
		String time_desc = null;
		
		// Same day mapping as formatChatTime, except that today shows only 今天 with no time.
		int diff = calendarDayDiff(now, time);

		switch (diff) {
		case 0: //same day
			time_desc = "今天";
			break;
		case 1: //one day ago
			time_desc = "昨天 "+formatHour12Minute(timestamp);
			break;
		case 2: //two days ago
			time_desc = "前天 "+formatHour12Minute(timestamp);
			break;
		default: //other days
			time_desc = formatMonthDayChinese(timestamp);
			break;
		}
		return time_desc;
	}

	/**
	 * Truncates each date to midnight of its calendar day in the default zone, divides the
	 * millisecond gap by one day and rounds; rounding absorbs a 23- or 25-hour day around a clock
	 * change. For example, now 00:10 on the 10th and time 23:50 on the 9th give midnights one day
	 * apart, which yields 1. The result is positive when time is earlier than now.
	 */
	private static int calendarDayDiff(Date now, Date time) {
		Calendar a = Calendar.getInstance();
		a.setTime(now);
		Calendar b = Calendar.getInstance();
		b.setTime(time);
		long nowDay = new GregorianCalendar(a.get(Calendar.YEAR), a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
		long timeDay = new GregorianCalendar(b.get(Calendar.YEAR), b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
		return (int) Math.round((nowDay - timeDay) / 86400000.0);
	}

	private static int getHourOfDay(long timestamp) {
		// Hour 0 to 23 in the default zone, taken by formatting and parsing the digits.
		SimpleDateFormat simpleHourFormat = new SimpleDateFormat("HH");
		String hour = simpleHourFormat.format(new Date(timestamp));
		return Integer.parseInt( hour );
	}

	private static String formatHour12Minute(long timestamp){
		// hh is the 12-hour clock from 01 to 12 with no AM/PM marker, so 00:30 and 12:30 both
		// print "12:30".
		SimpleDateFormat chatTimeFormat = new SimpleDateFormat("hh:mm");
		return chatTimeFormat.format(new Date(timestamp));
	}

	private static String formatMonthDayChinese (long timestamp){
		SimpleDateFormat chatTimeFormat = new SimpleDateFormat("MM月dd日");
		return chatTimeFormat.format(new Date(timestamp));
	}

	public static String formatMonthDayChinese(Calendar calndr) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		// Public Calendar overload of the private long version, using the same MM月dd日 pattern.
		return format.format(calndr.getTime());
	}

	public static String formatSlashDate(Calendar calndr) {
		SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy/MM/dd");
		return simpleTimeFormat.format(calndr.getTime());
	}

	public static String formatSecondsChineseDateTime(long timestamp_seconds) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		// The input is in seconds and is scaled to milliseconds; 1,000,000,000 s becomes
		// 1,000,000,000,000 ms.
		Date date = new Date(timestamp_seconds*1000);
		format.format(date);

		return format.format(date);
	}

	
	public static String formatNowDateTime(){
		// Uses the shared static formatter.
		return dateTimeFormat.format( now() );
	}
	public static String formatDateTime(Date date){
		return dateTimeFormat.format(date);
	}
	public static String formatNowTime(){
		return timeFormat.format( now() );
	}
	public static String formatNowDate(){
		return dateFormat.format( now() );
	}
	public static String formatTime(Date date){
		return timeFormat.format(date);
	}
	public static Date now(){
		return new Date();
	}
	public static Calendar getChineseCalendar(){
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		// A Monday first day affects WEEK_OF_YEAR and how set(DAY_OF_WEEK) picks a day within the
		// week.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar;
	}
	public static long currentMillis(){
		return System.currentTimeMillis();
	}
	public static int getCurrentMonth(){
		return getChineseCalendar().get(Calendar.MONTH)+ 1;//for calendar count start from 0.
	}
	public static int getCurrentHour(){
		return getChineseCalendar().get(Calendar.HOUR_OF_DAY);
	}
	public static int getCurrentMinute(){
		return getChineseCalendar().get(Calendar.MINUTE);
	}
	public static int getCurrentYear (){
		return getChineseCalendar().get(Calendar.YEAR);
	}
	public static int getCurrentDay() {
		return getChineseCalendar().get(Calendar.DAY_OF_MONTH);
	}
	public static int getCurrentWeekday(){
		// Still returns 1 for Sunday through 7 for Saturday; the Monday first day does not
		// renumber DAY_OF_WEEK.
		return getChineseCalendar().get(Calendar.DAY_OF_WEEK);
	}
	public static int getCurrentWeekOfYear(){
		return getChineseCalendar().get(Calendar.WEEK_OF_YEAR);
	}
	public static boolean isBefore(Date date,Date now){
		return date.before(now);
	}
	public static boolean isAfter(Date date,Date now){
		return date.after(now);
	}
	public static boolean isEqual(Date d1,Date d2){
		return d1.compareTo(d2)==0;
	}
	public static boolean isBetween(Date start,Date end,Date now){
		// Strict at both ends: a now equal to start or end returns false.
		return start.before(now) && end.after(now);
	}
	public static Date getMonthEnd() {
		Calendar calendar = getChineseCalendar();
		// The day must be 1 before reading MONTH below; keeping day 31 on 31 January would make
		// month + 1 resolve to early March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// add one month and set the millisecond to -1, get the last moment of the month
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)+1);
		calendar.set(Calendar.MILLISECOND, -1);
		return calendar.getTime();
	}
	/** 获取当前月结束时间字符串 */
	public static String formatMonthEnd() {
		// Only the date is shown, so the last moment of April prints as yyyy-04-30.
		return dateFormat.format( getMonthEnd() );
	}
	public static Date getMonthStart() {
		Calendar calendar = getChineseCalendar();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	public static String formatMonthStart() {
		return dateFormat.format( getMonthStart() );
	}
	/** 获取本周中指定星期几的日期，每周的开始为周一 */
	private static Date getDateOfWeekday(int day) {
		// With Monday as the first day, setting DAY_OF_WEEK picks that day in the current
		// Monday-to-Sunday week and keeps the current time of day, so getSunday gives the Sunday
		// that ends this week.
		Calendar calendar = getChineseCalendar();
		calendar.set(Calendar.DAY_OF_WEEK, day);
		return calendar.getTime();
	}
	/** 获取本周五的日期 */
	public static Date getFriday(){
		return getDateOfWeekday(Calendar.FRIDAY );
	}
	public static Date getSaturday(){
		return getDateOfWeekday(Calendar.SATURDAY);
	}
	public static Date getSunday(){
		return getDateOfWeekday(Calendar.SUNDAY);
	}
	public static Date parseDateTime(String datestr) throws ParseException{
		// Shared static formatter; unlike parseDate, ParseException propagates to the caller.
		return dateTimeFormat.parse( datestr );
	}
	/**
	 * 输入2017/04/09 23:00格式的时间返回毫秒，解析失败时返回0
	 */
	public static String parseSlashMinuteToMillis(String updateTime) {
		// On a parse failure the exception is swallowed and time stays 0, so the result is "0";
		// otherwise it is the millisecond count as a decimal string.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		long time = 0;
		try {
			Date date = format.parse(updateTime);
			time = date.getTime();
		} catch (ParseException e) {
		}
		return time +"";
	}
	
	public static Date parseDay(String dateStr) throws ParseException{
		return dateFormat.parse( dateStr );
	}
	public static Date parseTime(String timestr) throws ParseException{
		return timeFormat.parse( timestr );
	}
	public static Date parseWithCustomPattern(String datestr, String pattern) throws ParseException{
		// Clones the shared formatter so that applyPattern does not alter dateTimeFormat for other
		// callers.
		SimpleDateFormat format_copy = (SimpleDateFormat)dateTimeFormat.clone();
		format_copy.applyPattern( pattern );
		return format_copy.parse( datestr );
	}
	
	/**
	 * duration is in seconds
	 */
	public static String formatDuration (int seconds) {
		// Only the largest whole unit is shown, truncated: 90,000 s gives "1天" and 3,599 s gives
		// "59分".
		if(seconds>=60*60*24){
			return (seconds/(60*60*24))+"天";
		}else if(seconds>=60*60){
			return (seconds/(60*60))+"时";
		}else if(seconds>=60){
			return (seconds/60)+"分";
		}else{
			return seconds+"秒";
		}
	}

	public static int compareDateTimeStrings(String datetime1, String datetime2){
		// Seconds or other trailing text after the minute are ignored by this pattern.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date1 = format.parse(datetime1);
			Date date2 = format.parse(datetime2);
			// Returns 1 when the first value is earlier, -1 when it is later, and 0 when both fall
			// in the same minute or either string fails to parse.
			if (date1.getTime() < date2.getTime()) {
				return 1;
			} else if (date1.getTime() > date2.getTime()) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * Instance method, unlike the static helpers, so it needs a DateUtils object; the field is
	 * read from a default-zone calendar.
	 */
	public int getYear(Date date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**获取月份
	 */

	public int getMonth(Date date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH) + 1;
	}


	/**获取当前日期是一年中的第几周
	 */

	public int getWeekOfYear(Date date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**获取当前日期是一个月中的第几天
	 */

	public int getDayOfMonth(Date date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**计算两个日期之间相差的天数
	 */

	public long daysBetween(Date date1, Date date2) {
		// Returns -1 if date2 is before date1 and 1 if they are equal; otherwise 1 plus the whole
		// 24-hour periods, so 36 hours apart gives 1 + 1 = 2.
		if (date2.getTime() < date1.getTime()) {
			return -1;
		} else if (date2.getTime() == date1.getTime()) {
			return 1;
		} else {
			return (1 + (date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
		}
	}

	/**
	 * 根据年月获取当月最后一天，返回yyyy-MM-dd格式的字符串
	 */
	public static String formatMonthLastDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Day 1 is needed here: keeping the current day, e.g. 31, with month set to 2 would
		// resolve into March and give March's length.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month - 1);
		// getActualMaximum gives the length of that month, e.g. 29 for February 2016.
		int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, lastday);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 获取某某年某某月的第一天
	 */
	public static String formatMonthFirstDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		// getMinimum(DAY_OF_MONTH) is 1 for the Gregorian calendar; the time of day is kept but is
		// not printed.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 获取指定天数后的日期
	 */
	public static String formatDateAfterDays(Date d, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// Adding to DAY_OF_YEAR carries across month and year boundaries, and a negative day moves
		// back.
		calendar.add(Calendar.DAY_OF_YEAR, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
	public static String formatCompactDateAfterDays(Date d, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.DAY_OF_YEAR, day);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
	public static long addDaysToMillis(long timestamp, int days) throws ParseException {

		// Formatting and then parsing as yyyy-MM-dd drops the time, so the result is midnight of
		// the target date in the default zone; 15:30 plus one day gives the next day's 00:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.add(Calendar.DAY_OF_YEAR, days);
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		// must convert back to mills
		return simpleFormat.parse(simpleFormat.format(new Date(calendar.getTimeInMillis()))).getTime();

	}
	public static String formatDateAfterDays(long timestamp, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(calendar.getTimeInMillis()));
	}
	public static String formatDateOffsetFromToday(int daysoffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Today's date in the default zone shifted by daysoffset, which may be negative.
		calendar.add(Calendar.DAY_OF_YEAR, daysoffset);
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(calendar.getTimeInMillis()));
	}
	public static String formatDateTime(long timestamp) {
		// Delegates to the Date overload, which uses the shared static formatter.
		return formatDateTime(new Date(timestamp));
	}
}
