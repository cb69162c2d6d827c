package app.ui.callbacks;

public final class Uploader {
}
