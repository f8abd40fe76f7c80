/*
 * Stand-in for the maker's logging library, which no registry serves: only the members this
 * library calls, handing every message on to java.util.logging under the category's name.
 */
package com.garnetor.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Category
{
  private Logger logger;

  private Category(String name) {
    logger = Logger.getLogger(name);
  }

  public static Category getCategory(String name) {
    return new Category(name);
  }

  public void debug(Object message) { log(Level.FINE, message, null); }

  public void debug(Object message, Throwable t) { log(Level.FINE, message, t); }

  public void info(Object message, Throwable t) { log(Level.INFO, message, t); }

  public void warn(Object message) { log(Level.WARNING, message, null); }

  public void error(Object message) { log(Level.SEVERE, message, null); }

  public void error(Object message, Throwable t) { log(Level.SEVERE, message, t); }

  private void log(Level level, Object message, Throwable t) {
    logger.log(level, String.valueOf(message), t);
  }
}
