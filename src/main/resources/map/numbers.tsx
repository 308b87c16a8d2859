<tileset name="numbers" tilewidth="65" tileheight="65" tilecount="9" columns="0">
<tile id="0"><properties><property name="type" value="1"/></properties></tile>
<tile id="1"><properties><property name="type" value="2"/></properties></tile>
<tile id="2"><properties><property name="type" value="3"/></properties></tile>
<tile id="3"><properties><property name="type" value="4"/></properties></tile>
<tile id="4"><properties><property name="type" value="5"/></properties></tile>
<tile id="5"><properties><property name="type" value="6"/></properties></tile>
<tile id="6"><properties><property name="type" value="7"/></properties></tile>
<tile id="7"><properties><property name="type" value="8"/></properties></tile>
<tile id="8"><properties><property name="type" value="9"/></properties></tile>
</tileset>
