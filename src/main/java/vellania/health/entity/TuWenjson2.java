/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package vellania.health.entity;

public class TuWenjson2 {
}
