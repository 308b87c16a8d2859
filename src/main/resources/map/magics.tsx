<tileset name="magics" tilewidth="65" tileheight="65" tilecount="7" columns="0">
<tile id="0"><properties><property name="type" value="horizontal"/></properties></tile>
<tile id="1"><properties><property name="type" value="bigHorizontal"/></properties></tile>
<tile id="2"><properties><property name="type" value="vertical"/></properties></tile>
<tile id="3"><properties><property name="type" value="bigVertical"/></properties></tile>
<tile id="4"><properties><property name="type" value="bomb"/></properties></tile>
<tile id="5"><properties><property name="type" value="incr3"/></properties></tile>
<tile id="6"><properties><property name="type" value="helper3"/></properties></tile>
</tileset>
