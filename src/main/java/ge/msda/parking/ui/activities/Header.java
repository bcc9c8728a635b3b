/*
 * Four header modes a screen can request from its base activity.
 */
package ge.msda.parking.ui.activities;

public enum Header {
  CLOSE_FINISH,
  CLOSE_BACK,
  BACK,
  WITHOUT_HEADER;
}
