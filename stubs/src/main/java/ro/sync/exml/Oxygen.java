/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml;

/**
 * The host application. Its class serves to load the host images ("/images/...") as resources.
 */
public class Oxygen {
}
