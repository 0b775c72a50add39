// Stand-in for Processing's data package: one row of a Table. A field that is not a number reads
// as NaN through getFloat and as 0 through getInt, so a "--" placeholder stays harmless.
package processing.data;

import java.util.List;

public class TableRow {
  final Table table;
  final List<String> fields;

  TableRow(Table table, List<String> fields) {
    this.table = table;
    this.fields = fields;
  }

  public String getString(String column) {
    return getString(table.columnIndex(column));
  }

  public String getString(int column) {
    return column < fields.size() ? fields.get(column) : null;
  }

  public float getFloat(String column) {
    // An unknown column name gives NaN here because the catch swallows the exception, while
    // Processing throws for it.
    try {
      return Float.parseFloat(getString(column).trim());
    } catch (RuntimeException e) {
      return Float.NaN;
    }
  }

  public int getInt(String column) {
    return getInt(table.columnIndex(column));
  }

  public int getInt(int column) {
    try {
      return Integer.parseInt(getString(column).trim());
    } catch (RuntimeException e) {
      return 0;
    }
  }
}
