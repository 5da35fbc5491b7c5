/*
 * Empty model base class, with no fields or behavior of its own.
 */
package common.model;

public class BaseObject {

}
