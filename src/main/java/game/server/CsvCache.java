/*
 * Keeps an in-memory cache of two-column tables, one per file in a directory, keyed by file name.
 * load reads every listed file, and parseTable splits each line into an integer key and the rest
 * of the line, using readToken to step a shared two-slot cursor. Each table keeps its keys in file
 * order beside a key-to-value map, so getValue finds rows by position while getValueById finds
 * them by key.
 */
package game.server;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CsvCache
{
	private static ConcurrentHashMap<String, CsvTable> tables = new ConcurrentHashMap<>();

	public static synchronized void load(String dir) throws Exception {
		// A null directory empties the cache instead of loading anything.
		if (dir == null) {
			tables.clear();
			return;
		}

		String[] fileNames = FileLoader.listFiles(dir);
		if ((fileNames == null) || (fileNames.length == 0)){
			throw new RuntimeException("can't found csv file");
		}
		
		for(int a=0;a<fileNames.length;a++){
			InputStream ins = FileLoader.openStream(String.format("%s%s%s", dir, File.separator, fileNames[a]));
			parseTable(fileNames[a],ins);
		}
	}

	/**
	 * pos[0] marks where the token starts and pos[1] scans ahead. For "12,abc\r\n", the comma pass
	 * returns "12" and leaves both at 3; the line pass then returns "abc" and moves both to 8.
	 * Returns null if no comma appears before the data ends.
	 */
	private static String readToken(byte[] fstr, int[] pos, char sc)
			throws Exception
	{
		try {
			while (fstr[pos[1]] != sc && !(sc == '\r' && fstr[pos[1]] == '\n'))
				pos[1] += 1;
		}
		catch (Exception e)
		{
			// the last line may end without a line break
			if (sc != '\r') {
				System.err.println("need separator or new line");
				return null;
			}
		}

		String st = new String(fstr, pos[0], pos[1] - pos[0], "UTF-8");

		// a line ends with "\r\n", so skip two bytes there, or with "\n", so skip one
		pos[0] = (pos[1] += (sc == '\r' ? (pos[1] < fstr.length && fstr[pos[1]] == '\n' ? 1 : 2) : 1));

		return st;
	}

	private static void parseTable(String fileName,final InputStream ins)
			throws Exception
	{
		int len = ins.available();
		byte[] fstr = new byte[len];
		new DataInputStream(ins).readFully(fstr);
		ins.close();
		
		ArrayList<Integer> ids = new ArrayList<>();
		ConcurrentHashMap<Integer, String> valueMap = new ConcurrentHashMap<>();

		int[] pos = new int[2];
		while (pos[1] < fstr.length - 4) {
			String key = readToken(fstr, pos, ',');
			String value = readToken(fstr, pos, '\r');

			// A backslash followed by n in a value becomes two backslashes followed by n; the
			// indexOf test skips the regex when the value has none.
			if (value.indexOf("\\n") >= 0) {
				value = value.replaceAll("\\\\n", "\\\\\\\\n");
			}

			// A repeated key adds a second position to ids but overwrites the map entry, so both
			// positions return the later value.
			Integer keyNumber = Integer.valueOf(key);
			ids.add(keyNumber);
			valueMap.put(keyNumber, value);
		}

		tables.put(fileName, new CsvTable(ids, valueMap));
	}

	/**
	 * index counts rows in file order. For rows "7,a" then "3,b", index 1 gives "b", while
	 * getValueById with 7 gives "a".
	 */
	public static String getValue(String tableName, int index)
	{
		if ((index < 0) || (tables.size() == 0))
			return null;

		CsvTable table = tables.get(tableName);
		if (table == null) {
			return null;
		}

		ArrayList<Integer> ids = table.getIds();
		if (index >= ids.size()) {
			return null;
		}

		return table.getValueMap().get(ids.get(index));
	}

	public static String getValueById(String tableName, int id)
	{
		if (tables.size() == 0) {
			return null;
		}
		CsvTable table = tables.get(tableName);
		if (table == null) {
			return null;
		}
		return table.getValueMap().get(id);
	}

	public static ArrayList<Integer> getKeys(String tableName) {
		if (tables.size() == 0) {
			return null;
		}
		CsvTable table = tables.get(tableName);
		if (table == null) {
			return null;
		}

		return table.getIds();
	}

	public static ArrayList<String> getValues(String tableName) {
		if (tables.size() == 0) {
			return null;
		}
		CsvTable table = tables.get(tableName);
		if (table == null) {
			return null;
		}

		ArrayList<String> result = new ArrayList<>(table.getIds().size());
		for (Integer id : table.getIds())
		{
			result.add(table.getValueMap().get(id));
		}

		return result;
	}

	public static int getRowCount(String tableName) {
		if (tables.size() == 0) {
			return 0;
		}
		CsvTable table = tables.get(tableName);
		if (table == null) {
			return 0;
		}

		return table.getIds().size();
	}
}
