package app.image

import app.settings.StreamConfigurations

class ImageSourceHolder(val imageSource: StreamConfigurations)
