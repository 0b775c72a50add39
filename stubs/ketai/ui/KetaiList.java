// Stand-in for Ketai's list dialog: the sketch only names this type for a field.
package ketai.ui;

/**
 * Empty, unlike Ketai's, which shows a list dialog.
 */
public class KetaiList {
}
