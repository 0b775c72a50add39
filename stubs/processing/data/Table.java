// Stand-in for Processing's data package: a CSV table with a header line, as loadTable(path,
// "header") reads it and saveTable writes it. A row may hold more fields than the header names;
// they stay readable by index.
package processing.data;

import java.util.ArrayList;
import java.util.List;

public class Table {
  final List<String> columns = new ArrayList<>();
  final List<TableRow> rows = new ArrayList<>();

  public Table(List<String> lines) {
    if (!lines.isEmpty()) {
      columns.addAll(split(lines.get(0)));
    }
    for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
      if (!line.isEmpty()) {
        rows.add(new TableRow(this, split(line)));
      }
    }
  }

  public int getRowCount() {
    return rows.size();
  }

  public TableRow getRow(int row) {
    return rows.get(row);
  }

  public void removeRow(int row) {
    rows.remove(row);
  }

  /** The header line and every row, one line each. */
  public List<String> lines() {
    List<String> out = new ArrayList<>();
    out.add(String.join(",", columns));
    for (TableRow row : rows) {
      out.add(String.join(",", row.fields));
    }
    return out;
  }

  int columnIndex(String name) {
    int i = columns.indexOf(name);
    if (i < 0) {
      throw new IllegalArgumentException("No column named " + name);
    }
    return i;
  }

  static List<String> split(String line) {
    List<String> out = new ArrayList<>();
    // Every comma splits a field, so a quoted field that holds a comma comes apart here, unlike
    // Processing's CSV reader, which honours quotes.
    for (String field : line.split(",", -1)) {
      out.add(field);
    }
    return out;
  }
}
