package app.push.controller;

import androidx.annotation.AnyThread;

import app.push.common.PushComponent;

/**
 * Push events controller.
 */
@AnyThread
public interface PushController
        extends PushEvents, PushComponent
{
}
