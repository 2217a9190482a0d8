package app.image

import app.settings.ServiceFactory

class ImageSourceHolder(val imageSource: ServiceFactory)
