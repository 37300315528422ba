package game.server;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class CsvCache
{
	private static ConcurrentHashMap<String, CsvTable> tables = new ConcurrentHashMap();

	public static synchronized void load(String filesName) throws Exception {
		if (filesName == null) {
			tables.clear();
			return;
		}

		String dir = filesName;
		String[] path = FileLoader.listFiles(dir);
		if ((path == null) || (path.length == 0)){
			throw new RuntimeException("can't found csv file");
		}
		
		for(int a=0;a<path.length;a++){
			InputStream ins = FileLoader.openStream(String.format("%s%s%s", new Object[] { dir, File.separator, path[a] }));
			parseTable(path[a],ins);
		}
	}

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

	private static void parseTable(String filesName,final InputStream ins)
			throws Exception
	{
		int len = ins.available();
		byte[] fstr = new byte[len];
		new DataInputStream(ins).readFully(fstr);
		ins.close();
		
		ArrayList<Integer> comKey = new ArrayList();
		ConcurrentHashMap<Integer, String> sessionMap = new ConcurrentHashMap();

		int[] int3 = new int[2];
		while (int3[1] < fstr.length - 4) {
			String key = readToken(fstr, int3, ',');
			String value = readToken(fstr, int3, '\r');

			if (value.indexOf("\\n") >= 0) {
				value = value.replaceAll("\\\\n", "\\\\\\\\n");
			}

			Integer keyNumber = Integer.valueOf(key).intValue();
			comKey.add(keyNumber);
			sessionMap.put(keyNumber, value);
		}

		tables.put(filesName, new CsvTable(comKey, sessionMap));
	}

	public static String getValue(String xmlName, int index)
	{
		if ((index < 0) || (tables.size() == 0))
			return null;

		CsvTable table = (CsvTable)tables.get(xmlName);
		if (table == null) {
			return null;
		}

		ArrayList comKey = table.getIds();
		if (index >= comKey.size()) {
			return null;
		}

		String result = (String)table.getValueMap().get(comKey.get(index));

		if (result != null)
		{
			return result;
		}

		return null;
	}

	public static String getValueById(String xmlName, int id)
	{
		if (tables.size() == 0) {
			return null;
		}
		CsvTable table = (CsvTable)tables.get(xmlName);
		if (table == null) {
			return null;
		}
		String result = (String)table.getValueMap().get(Integer.valueOf(id));
		if (result != null) {
			return result;
		}

		return null;
	}

	public static ArrayList<Integer> getKeys(String xmlName) {
		if (tables.size() == 0) {
			return null;
		}
		CsvTable table = (CsvTable)tables.get(xmlName);
		if (table == null) {
			return null;
		}

		return table.getIds();
	}

	public static ArrayList<String> getValues(String xmlName) {
		if (tables.size() == 0) {
			return null;
		}
		CsvTable table = (CsvTable)tables.get(xmlName);
		if (table == null) {
			return null;
		}

		Collection ids = table.getIds();
		ArrayList result = new ArrayList(table.getIds().size());
		for (Iterator iter = ids.iterator();;)
		{
			if (!iter.hasNext())
				break;
			String value = (String)table.getValueMap().get(iter.next());
			result.add(value);
		}

		return result;
	}

	public static int getRowCount(String xmlName) {
		if (tables.size() == 0) {
			return 0;
		}
		CsvTable table = (CsvTable)tables.get(xmlName);
		if (table == null) {
			return 0;
		}

		return table.getIds().size();
	}
}
