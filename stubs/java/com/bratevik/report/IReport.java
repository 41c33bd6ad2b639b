package com.bratevik.report;

/**
 * Stand-in for the signalling SDK's report module (com.bratevik.report): crash and status reports of
 * the SDK; the stand-in sends none.
 */
public interface IReport {
}
