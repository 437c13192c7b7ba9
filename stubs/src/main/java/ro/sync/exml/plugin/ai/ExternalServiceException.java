/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.ai;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class ExternalServiceException extends Exception {
}
