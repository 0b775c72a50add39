// Stand-in for Processing's data package: the sketch only names this type for a field.
package processing.data;

/**
 * Empty here, unlike Processing's full XML class.
 */
public class XML {
}
